/*
 * Turns JSON text into an object of the given class with Gson, and returns null instead of
 * throwing when parsing fails.
 */
package com.dalneLix.Utility;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class JsonUtil {

    /** json转对象; json格式不对时返回null */
    public static <T> T json2Object(String json, Class<T> clazz) {
        try {
            return new Gson().fromJson(json, clazz);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
