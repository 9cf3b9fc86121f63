/*
 * Parses JSON text with one shared Gson instance into the type the TypeToken describes; a parse
 * failure returns null and logs the message only in debug builds.
 */
package cn.drabeto.outsourcing.ailihui.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

/**
 * 描述:JSON解析
 */
public class JSONUtils {
    private static final Gson gson = new Gson();

    /**
     * Returns null when the text is not JSON of the given type.
     */
    public static <T> T fromJson(String json, TypeToken<T> type) {
        try {
            return gson.fromJson(json, type);
        } catch (JsonParseException e) {
            Log.e("fromJson: " + e.getMessage());
            return null;
        }
    }
}
