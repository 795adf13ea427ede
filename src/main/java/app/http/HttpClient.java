/*
 * Sends a JSON body by HTTP POST with an authorization header and returns the response body as one
 * string. Any exception during the exchange is printed and swallowed, so the caller gets whatever
 * text was read before the failure, usually an empty string, instead of an error.
 */
package app.http;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpClient {

    public static String post(String url, String body, String authorization) {
        String result = "";
        PrintWriter writer = null;
        BufferedReader reader = null;

        try {
            URL target = new URL(url);
            HttpURLConnection connection = (HttpURLConnection)target.openConnection();
            connection.setRequestProperty("accept", "*/*");
            connection.setRequestProperty("connection", "Keep-Alive");
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("charset", "utf-8");
            connection.setUseCaches(false);
            connection.setDoOutput(true);
            connection.setDoInput(true);
            // Both timeouts are 3000 milliseconds, so a slow connect or a stalled read ends in an
            // exception, leaving an empty or partial result.
            connection.setReadTimeout(3000);
            connection.setConnectTimeout(3000);
            connection.setRequestProperty("authorization", authorization);
            // A null, empty or whitespace-only body skips opening the output stream, so the
            // request goes out with no content.
            if (body != null && !body.trim().equals("")) {
                writer = new PrintWriter(connection.getOutputStream());
                writer.print(body);
                writer.flush();
            }

            // Opening the input stream throws for error status codes, which leaves the result
            // empty. Lines are joined without their line breaks, so a multi-line response comes
            // back as one line.
            reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));

            String line;
            while((line = reader.readLine()) != null) {
                result = result + line;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (writer != null) {
                    writer.close();
                }

                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        return result;
    }
}
