package com.pelnevel.android.lyyd.report.baselibrary.framework.util;

/**
 * 日期
 */
public class DateUtil {
    /** 星期的全称，下标0为星期天 */
    public static final String[] WEEKDAY_NAMES = {"星期天", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
}
