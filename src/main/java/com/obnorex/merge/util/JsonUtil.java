/*
 * Parses text into a JSONObject, returning null instead of throwing.
 */
package com.obnorex.merge.util;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtil {
    /**
     * @return null 不是 JSON 对象时
     */
    public static JSONObject toJsonObject(String data) {
        if (data == null) {
            return null;
        }
        try {
            // Valid JSON that is not an object, such as an array, also gives null.
            return new JSONObject(data);
        } catch (JSONException e) {
            return null;
        }
    }
}
