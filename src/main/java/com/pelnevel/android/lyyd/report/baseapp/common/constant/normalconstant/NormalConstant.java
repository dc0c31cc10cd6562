/*
 * Broadcast action strings, each made by appending a suffix to PREFIX; for example, USER_CHANGED
 * is PREFIX followed by USER_CHANGED.
 */
package com.pelnevel.android.lyyd.report.baseapp.common.constant.normalconstant;

/**
 * 广播动作
 */
public class NormalConstant {
    /**
     * Holds the same text as NormalConstants.ACTION_PREFIX but as a separate literal, so changing
     * one leaves the other as it is. These strings are compile-time constants and are inlined into
     * callers, which need recompiling after a change.
     */
    private static final String PREFIX = "com.pelnevel.android.lyyd.report.action.";

    public static final String USER_CHANGED = PREFIX + "USER_CHANGED";
    public static final String TIMETABLE_WEAR_ALARM_ACTION = PREFIX + "TIMETABLE_WEAR_ALARM";
    public static final String ACTION_PREVIOUS_COURSE = PREFIX + "PREVIOUS_COURSE";
    public static final String ACTION_NEXT_COURSE = PREFIX + "NEXT_COURSE";
    public static final String ACTION_REFRESH_WIDGET = PREFIX + "REFRESH_WIDGET";
    public static final String ACTION_SHOW_LOGIN = PREFIX + "SHOW_LOGIN";
    public static final String ACTION_RELOAD_WIDGET = PREFIX + "RELOAD_WIDGET";
    public static final String ACTION_DAY_PREVIOUS = PREFIX + "DAY_PREVIOUS";
    public static final String ACTION_DAY_NEXT = PREFIX + "DAY_NEXT";
    public static final String ACTION_PAGE_UP = PREFIX + "PAGE_UP";
    public static final String ACTION_PAGE_DOWN = PREFIX + "PAGE_DOWN";
}
