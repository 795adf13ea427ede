/*
 * Serialises a string map into a JSON object and wraps it as a UTF-8 JSON request body for the
 * ApiService calls.
 */
package app.network;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.util.Map;

import org.json.JSONObject;

public class RequestBodyFactory {
    public static RequestBody toRequestBody(Map<String, String> params) {
        RequestBody body = null;
        try {
            JSONObject json = new JSONObject(params);
            MediaType mediaType = MediaType.parse("application/json;charset=utf-8");
            body = RequestBody.create(mediaType, json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return body;
    }
}
