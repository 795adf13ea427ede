// Stand-in for the CCB SDK's JsResultUtil (not served by any registry): builds the JSON answer for the page.
package com.ralmetra.ui.h5.js;

import java.util.Map;

import json.lib.core.JsonMap;

import org.json.JSONException;
import org.json.JSONObject;

public class JsResultUtil {

    /** {"code": code, "msg": msg, "data": {...data}} */
    public static String buildResult(String code, String msg, JsonMap data) {
        JSONObject result = new JSONObject();
        try {
            result.put("code", code == null ? "" : code);
            result.put("msg", msg == null ? "" : msg);
            JSONObject dataJson = new JSONObject();
            if (data != null) {
                for (Map.Entry<String, Object> entry : data.entrySet()) {
                    dataJson.put(entry.getKey(), JSONObject.wrap(entry.getValue()));
                }
            }
            result.put("data", dataJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result.toString();
    }
}
