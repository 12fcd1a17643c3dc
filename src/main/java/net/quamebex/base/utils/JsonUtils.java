/*
 * Reads single values from JSON text, where missing keys and text that is not JSON both fall back
 * to "", false or 0. It also turns a JSON array into a list and wraps Java maps and lists back
 * into JSON text. None of these methods throw on bad input.
 */
package net.quamebex.base.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON读写：按键取值时，缺少的键读作空串、false、0
 */
public class JsonUtils {

    public static String toString(String json, String key) {
        // optString also converts values that are not strings, e.g. {"n":5} read with key "n"
        // gives "5".
        return object(json).optString(key, "");
    }

    public static boolean toBoolean(String json, String key) {
        return object(json).optBoolean(key, false);
    }

    public static int toInt(String json, String key) {
        // optInt converts numeric strings, e.g. {"n":"7"} gives 7, while a value it cannot convert
        // gives 0.
        return object(json).optInt(key, 0);
    }

    /**
     * JSON数组文本转为列表，不是数组时为空列表
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> toList(String json, Class<T> cls) {
        List<T> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                // For String, each element goes through optString. For any other class the raw
                // element is cast without a check, so elements keep their JSON types (such as
                // Integer or JSONObject) whatever cls is.
                list.add((T) (cls == String.class ? array.optString(i) : array.opt(i)));
            }
        } catch (JSONException | NullPointerException e) {
            // 不是数组：返回空列表
        }
        return list;
    }

    /**
     * Map、List等转为JSON文本
     */
    public static String toJson(Object object) {
        // wrap turns maps, collections and arrays into JSON values. If it cannot wrap the object,
        // String.valueOf gives the text "null".
        return String.valueOf(JSONObject.wrap(object));
    }

    public static String jsonFromObject(Object object) {
        return toJson(object);
    }

    private static JSONObject object(String json) {
        try {
            // Both text that is not JSON and a null string end up as an empty object, which is
            // what lets every getter above fall back to its default.
            return new JSONObject(json);
        } catch (JSONException | NullPointerException e) {
            return new JSONObject();
        }
    }
}
