/*
 * Event hooks that only write a line through AppLogger and never read their Context. The Context
 * variants funnel into onEvent and log the event name after "event". The one-argument logEvent
 * goes through countEvent and uses the "count" prefix instead.
 */
package com.pelnevel.android.lyyd.report.baseapp.common.util.analytics;

import android.content.Context;

import com.pelnevel.android.lyyd.report.baselibrary.framework.util.AppLogger;

/**
 * 统计埋点。没有接入统计服务，事件只写入日志
 */
public class Analytics {

    public static void onEvent(Context context, String event) {
        AppLogger.info(Analytics.class, "event " + event);
    }

    public static void trackEvent(Context context, String event) {
        onEvent(context, event);
    }

    public static void reportEvent(Context context, String event) {
        onEvent(context, event);
    }

    public static void logEvent(Context context, String event) {
        onEvent(context, event);
    }

    public static void logEvent(String event) {
        countEvent(event);
    }

    public static void countEvent(String event) {
        AppLogger.info(Analytics.class, "count " + event);
    }

    public static void recordEvent(Context context, String event) {
        // Logs "begin", and endEvent logs the matching "end", but nothing pairs or times the two.
        AppLogger.info(Analytics.class, "begin " + event);
    }

    public static void endEvent(String event) {
        AppLogger.info(Analytics.class, "end " + event);
    }

    public static void recordLogin(String schoolId, String userId) {
        // Writes the school id and the user id into the log line.
        AppLogger.info(Analytics.class, "login " + schoolId + " " + userId);
    }
}
