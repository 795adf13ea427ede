/*
 * Stores JSON records as files under the app's private files directory and reads back their first
 * line. Each path is appended directly to that directory, so it needs a leading slash. writeJson
 * creates only the wxmetro folder, so a path must lie in that folder or in one that already
 * exists. The primary file holds the key pair and the secondary file holds the card record.
 */
package app.license;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONObject;

public class LocalFileStore {

    /**
     * The path fields are read on every call, so changing them redirects later reads and writes.
     */
    public static String primaryFilePath = "";
    public static String secondaryFilePath = "";
    public static String infoFilePath = "/wxmetro/tnlfinfos.txt";

    public static void deleteFile(Context context, String path) {
        String filesDir = context.getFilesDir().getAbsolutePath();
        File file = new File(filesDir + path);
        if (file.exists()) {
            file.delete();
        }

    }

    /**
     * Reading only the first line is enough because writeJson writes JSONObject.toString(), which
     * has no line breaks. A missing file yields an empty string, which callers treat as no record.
     */
    public static String readFirstLine(Context context, String path) throws IOException {
        String filesDir = context.getFilesDir().getAbsolutePath();
        File file = new File(filesDir + path);
        if (file.exists()) {
            FileInputStream stream = new FileInputStream(file);
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
            return reader.readLine();
        } else {
            return "";
        }
    }

    public static String readPrimaryFile(Context context) throws IOException {
        return readFirstLine(context, primaryFilePath);
    }

    public static String readSecondaryFile(Context context) throws IOException {
        return readFirstLine(context, secondaryFilePath);
    }

    public static void writeJson(Context context, JSONObject json, String path) throws IOException {
        String filesDir = context.getFilesDir().getAbsolutePath();
        File dir = new File(filesDir + "/wxmetro");
        if (!dir.exists()) {
            // mkdir creates one level only, so the files directory itself must already exist.
            dir.mkdir();
        }

        File file = new File(filesDir + path);
        if (!file.exists()) {
            file.createNewFile();
        }

        // Opening the stream truncates the file, so each write replaces the whole record.
        FileOutputStream stream = new FileOutputStream(file);
        stream.write(json.toString().getBytes());
        stream.close();
    }

    public static void writePrimaryFile(Context context, JSONObject json) throws IOException {
        writeJson(context, json, primaryFilePath);
    }

    public static void writeSecondaryFile(Context context, JSONObject json) throws IOException {
        writeJson(context, json, secondaryFilePath);
    }
}
