package com.pelnevel.android.lyyd.timetable.util;

import android.text.TextUtils;

import com.pelnevel.android.lyyd.report.baseapp.work.multimodule.module.gettimetable.entity.ScheduleOfTermEntity;

/**
 * 周课表格子的计算
 */
public class ScheduleUtils {

    /** 起止节次都是数字且开始不晚于结束 */
    public static boolean isCourseValid(ScheduleOfTermEntity entity) {
        if (entity == null || TextUtils.isEmpty(entity.getKsjc()) || TextUtils.isEmpty(entity.getJsjc())
                || !TextUtils.isDigitsOnly(entity.getKsjc()) || !TextUtils.isDigitsOnly(entity.getJsjc())) {
            return false;
        }
        int start = Integer.parseInt(entity.getKsjc());
        return start >= 1 && start <= Integer.parseInt(entity.getJsjc());
    }

    /** 星期几（1..7）在从 firstShowDayOfWeek 开始的七列中的列号（从0起） */
    public static int getColumnIndex(int firstShowDayOfWeek, int curDayOfWeek) {
        return (curDayOfWeek - firstShowDayOfWeek + 7) % 7;
    }
}
