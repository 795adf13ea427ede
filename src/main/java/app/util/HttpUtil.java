/*
 * Sends one JSON POST with an authorization header and returns the response body as a single
 * string. The body is written only when the request is non-blank, response lines are joined
 * without their line breaks, and every exception is printed and swallowed, so an empty string
 * covers both an empty response and a failure.
 */
package app.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtil {

    public static String postJson(String path, String request, String token) {
        String result = "";

        PrintWriter w = null;
        BufferedReader in = null;
        try {
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();

            conn.setRequestProperty("accept", "*/*");
            conn.setRequestProperty("connection", "Keep-Alive");
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("charset", "utf-8");

            conn.setUseCaches(false);

            conn.setDoOutput(true);
            conn.setDoInput(true);
            // Both limits are 800 ms; a slower server ends the call with an empty result, or with
            // a partial one if the read timeout hits mid-body.
            conn.setReadTimeout(800);
            conn.setConnectTimeout(800);

            // The token is sent as the header value exactly as given, with no scheme prefix added.
            conn.setRequestProperty("authorization", token);

            // A null or blank request sends no body, but the method stays POST and the response is
            // still read.
            if (request != null && !request.trim().equals("")) {
                w = new PrintWriter(conn.getOutputStream());
                w.print(request);
                w.flush();
            }

            in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String line;
            // readLine strips line terminators, so a multi-line body comes back joined on one
            // line.
            while ((line = in.readLine()) != null) {
                result += line;
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Both streams are closed in one try, so an IOException from closing the writer skips
            // closing the reader.
            try {
                if (w != null) {
                    w.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return result;
    }


}
