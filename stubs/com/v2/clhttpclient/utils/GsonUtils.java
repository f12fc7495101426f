// Stand-in for the camera vendor's Gson helpers.
package com.v2.clhttpclient.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GsonUtils {
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T gsonToModel(String json, Class<T> cls) {
        try {
            return GSON.fromJson(json, cls);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static <T> T gsonToModel(String json, Type type) {
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    public static <T> List<T> gsonToList(String json, Class<T[]> cls) {
        T[] items = GSON.fromJson(json, cls);
        return items == null ? new ArrayList<T>() : new ArrayList<>(Arrays.asList(items));
    }

    /** The members of a JSON object as strings; empty for empty or non-object text. */
    public static HashMap<String, String> convertToHashMap(String json) {
        HashMap<String, String> map = new HashMap<>();
        if (json == null || json.trim().isEmpty()) return map;
        JsonElement e = new JsonParser().parse(json);
        if (!e.isJsonObject()) return map;
        JsonObject o = e.getAsJsonObject();
        for (Map.Entry<String, JsonElement> m : o.entrySet()) {
            JsonElement v = m.getValue();
            map.put(m.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
        }
        return map;
    }
}
