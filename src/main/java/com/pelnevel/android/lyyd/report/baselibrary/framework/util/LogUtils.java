/*
 * Forwards to AppLogger, logging at debug level with the class's simple name as the tag.
 */
package com.pelnevel.android.lyyd.report.baselibrary.framework.util;

/**
 * 日志输出（与AppLogger相同的输出）
 */
public class LogUtils {

    public static void log(Class<?> cls, String message) {
        AppLogger.log(cls, message);
    }
}
