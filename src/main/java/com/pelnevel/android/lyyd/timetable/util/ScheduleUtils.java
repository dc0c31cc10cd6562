/*
 * Static rules for placing courses in the timetable grid: whether a course's section range can be
 * drawn, and which of seven columns a weekday falls in.
 */
package com.pelnevel.android.lyyd.timetable.util;

import com.pelnevel.android.lyyd.report.baseapp.work.multimodule.module.gettimetable.entity.ScheduleOfTermEntity;

/**
 * 课表格子的规则
 */
public class ScheduleUtils {

    /** 起止节次都是从1起的整数，且结束不早于开始 */
    public static boolean isCourseValid(ScheduleOfTermEntity course) {
        try {
            int start = Integer.parseInt(course.getKsjc());
            // A null or non-numeric ksjc or jsjc makes parseInt throw NumberFormatException, and
            // the course counts as invalid.
            return start >= 1 && Integer.parseInt(course.getJsjc()) >= start;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** 星期curDayOfWeek在以firstShowDayOfWeek开头的七列中的列号（0..6），星期都是1..7 */
    public static int getColumnIndex(int firstShowDayOfWeek, int curDayOfWeek) {
        // Adding 7 before the modulo keeps the result non-negative; for example, with the first
        // column on day 7 and curDayOfWeek 2, (2 - 7 + 7) % 7 gives column 2.
        return (curDayOfWeek - firstShowDayOfWeek + 7) % 7;
    }
}
