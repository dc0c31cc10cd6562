package com.pelnevel.android.lyyd.report.baselibrary.framework.util;

/**
 * 日历
 */
public class CalendarUtils {
    /** 星期名，下标0为周日 */
    public static final String[] WEEKDAY_NAMES = {"日", "一", "二", "三", "四", "五", "六"};
}
