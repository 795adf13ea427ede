/*
 * Reads and writes single-line text files under the app's internal files directory, under static
 * file names for key, card and config data. Each path is the directory path with the name appended
 * directly, with no separator inserted. Writes store a JSONObject's string form, and reads return
 * that text, or "" when the file does not exist.
 */
package app.storage.card;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class CardFileStore {
    public static String keyFileName = "";
    public static String cardFileName = "";
    public static String configFileName = "";

    public static void deleteFile(Context ctx, String fileName) {
        String rootDir = ctx.getFilesDir().getAbsolutePath();
        // A missing file is ignored, and the delete result is not checked.
        File file = new File(rootDir + fileName);
        if (file.exists()) {
            file.delete();
        }
    }

    public static String readFile(Context ctx, String fileName) throws IOException {
        File file = new File(ctx.getFilesDir().getAbsolutePath() + fileName);
        if (file.exists()) {
            try (FileInputStream in = new FileInputStream(file);
                 BufferedReader reader = new BufferedReader(new InputStreamReader(in))) {
                // Only the first line is returned, which is all of the single-line JSON text
                // writeFile stores; an empty file gives null.
                return reader.readLine();
            }
        }
        return "";
    }

    public static String readKeyFile(Context ctx) throws IOException {
        return readFile(ctx, keyFileName);
    }

    public static String readCardFile(Context ctx) throws IOException {
        return readFile(ctx, cardFileName);
    }

    public static String readConfigFile(Context ctx) throws IOException {
        return readFile(ctx, configFileName);
    }

    public static void writeFile(Context ctx, JSONObject data, String fileName) throws IOException {
        String rootDir = ctx.getFilesDir().getAbsolutePath();
        File dir = new File(rootDir + "");
        if (!dir.exists()) {
            // rootDir plus "" is the files directory itself, created here if absent.
            dir.mkdir();
        }
        File file = new File(rootDir + fileName);
        if (!file.exists()) {
            file.createNewFile();
        }
        // Opening the stream truncates any earlier content, so each write replaces the whole file.
        FileOutputStream out = new FileOutputStream(file);
        out.write(data.toString().getBytes());
        out.close();
    }

    public static void writeKeyFile(Context ctx, JSONObject data) throws IOException {
        writeFile(ctx, data, keyFileName);
    }

    public static void writeCardFile(Context ctx, JSONObject data) throws IOException {
        writeFile(ctx, data, cardFileName);
    }

    public static void writeConfigFile(Context ctx, String jsonStr) throws IOException, JSONException {
        // Malformed JSON throws JSONException before the file is touched.
        JSONObject data = new JSONObject(jsonStr);
        writeFile(ctx, data, configFileName);
    }
}
