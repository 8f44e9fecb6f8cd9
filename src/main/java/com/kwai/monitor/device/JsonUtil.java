package com.kwai.monitor.device;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

    /**
     * Drops the value silently when JSONObject rejects it, such as a NaN double.
     */
    public static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
        }
    }
}
