/*
 * Writes messages to the Android log at debug, info or error level; the int overload tags every
 * line with the fixed tag and puts the code before the text, while the Class overloads use the
 * caller's simple class name as the tag.
 */
package com.pelnevel.android.lyyd.report.baselibrary.framework.util;

import android.util.Log;

/**
 * 日志输出
 */
public class AppLogger {

    private static final String TAG = "AppLogger";

    public static void log(int code, String message) {
        Log.d(TAG, code + " " + message);
    }

    public static void log(Class<?> cls, String message) {
        // String.valueOf writes a null message as the text null.
        Log.d(cls.getSimpleName(), String.valueOf(message));
    }

    public static void d(Class<?> cls, String message) {
        Log.d(cls.getSimpleName(), String.valueOf(message));
    }

    public static void debug(Class<?> cls, String message) {
        Log.d(cls.getSimpleName(), String.valueOf(message));
    }

    public static void info(Class<?> cls, String message) {
        Log.i(cls.getSimpleName(), String.valueOf(message));
    }

    public static void error(Class<?> cls, String message) {
        Log.e(cls.getSimpleName(), String.valueOf(message));
    }
}
