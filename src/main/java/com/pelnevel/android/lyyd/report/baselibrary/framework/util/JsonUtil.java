/*
 * Wraps one shared Gson instance to turn objects into JSON and to parse JSON into a class or a
 * generic Type, such as a TypeToken's type for a list.
 */
package com.pelnevel.android.lyyd.report.baselibrary.framework.util;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

/**
 * JSON转换
 */
public class JsonUtil {

    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /** 解析失败时返回null */
    public static <T> T fromJson(String json, Class<T> cls) {
        // Only JsonSyntaxException is caught, so malformed text gives null while other Gson errors
        // still propagate.
        try {
            return GSON.fromJson(json, cls);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    public static <T> T fromJson(String json, Type type) {
        try {
            return GSON.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}
