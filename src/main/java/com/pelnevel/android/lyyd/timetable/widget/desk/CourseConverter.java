/*
 * Splits a class's weekly course list into seven day entries, Monday (1) through Sunday (7), and
 * uses WidgetCourseFilter to pick each day's courses.
 */
package com.pelnevel.android.lyyd.timetable.widget.desk;

import com.pelnevel.android.lyyd.report.baseapp.work.multimodule.module.gettimetable.entity.ScheduleOfTermEntity;
import com.pelnevel.android.lyyd.report.baseapp.work.multimodule.module.gettimetable.entity.ScheduleOfWeekEntity;
import com.pelnevel.android.lyyd.report.baseapp.work.multimodule.module.gettimetable.entity.SingleDayCourseEntity;

import java.util.ArrayList;

/**
 * 班级周课表（BJCache）的课程按星期几分成周一到周日七天
 */
public class CourseConverter {

    public static ArrayList<SingleDayCourseEntity> toSingleDayCourses(ArrayList<ScheduleOfWeekEntity> weekCourses) {
        ArrayList<SingleDayCourseEntity> days = new ArrayList<>();
        // Always yields exactly seven entries in day order. A null input still yields seven
        // entries, because filterByDay skips null input.
        for (int day = 1; day <= 7; day++) {
            days.add(new SingleDayCourseEntity(day, WidgetCourseFilter.filterByDay(weekCourses, String.valueOf(day))));
        }
        return days;
    }
}
