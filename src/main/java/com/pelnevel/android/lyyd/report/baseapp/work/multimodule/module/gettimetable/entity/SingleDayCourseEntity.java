/*
 * One weekday and its courses; WeekCalculator.queryCourses fills the list in ascending ksjc order
 * and gives days without courses an empty list.
 */
package com.pelnevel.android.lyyd.report.baseapp.work.multimodule.module.gettimetable.entity;

import java.util.ArrayList;

/**
 * 一天的课程，curDayOfWeek 为 1..7（7 为周日）
 */
public class SingleDayCourseEntity {
    private final int curDayOfWeek;
    private final ArrayList<ScheduleOfTermEntity> courseList;

    public SingleDayCourseEntity(int curDayOfWeek, ArrayList<ScheduleOfTermEntity> courseList) {
        this.curDayOfWeek = curDayOfWeek;
        // Keeps the given list itself, so later changes to it show here.
        this.courseList = courseList;
    }

    public int getCurDayOfWeek() {
        return curDayOfWeek;
    }

    public ArrayList<ScheduleOfTermEntity> getCourseList() {
        return courseList;
    }
}
