/*
 * Maps the weekday numbers 1 to 7 to Chinese day names through CalendarUtils: 7 % 7 = 0 picks 日, 3
 * picks 三, and " 3 " is trimmed before parsing.
 */
package com.pelnevel.android.lyyd.report.baselibrary.framework.util;

/**
 * 星期几的中文
 */
public class WeekdayUtil {

    /** "1".."7" → "一".."六"、"日"；其他原样返回（null为空串） */
    public static String toChineseNumber(String dayOfWeek) {
        Integer day = ConvertUtils.toInteger(dayOfWeek);
        if (day == null || day < 1 || day > 7) {
            return dayOfWeek == null ? "" : dayOfWeek;
        }
        return CalendarUtils.WEEKDAY_NAMES[day % 7];
    }
}
