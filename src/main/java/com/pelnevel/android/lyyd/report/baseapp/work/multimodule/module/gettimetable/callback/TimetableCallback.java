/*
 * Results of TimetablePresenter loads: first the term and its sections, then the courses for a
 * chosen week and day; each day-level callback carries the term params and sections passed in,
 * with the week number.
 */
package com.pelnevel.android.lyyd.report.baseapp.work.multimodule.module.gettimetable.callback;

import com.pelnevel.android.lyyd.report.baseapp.work.multimodule.module.gettimetable.entity.CourseSectionsEntity;
import com.pelnevel.android.lyyd.report.baseapp.work.multimodule.module.gettimetable.entity.ScheduleOfTermEntity;
import com.pelnevel.android.lyyd.report.baseapp.work.multimodule.module.gettimetable.entity.SingleDayCourseEntity;
import com.pelnevel.android.lyyd.report.baseapp.work.multimodule.module.gettimetable.entity.TermParamsEntity;

import java.util.ArrayList;

/**
 * TimetablePresenter 的结果
 */
public interface TimetableCallback {

    /** 学期参数和节次；本机没有学期课表时两者为null */
    void onCourseSectionsLoaded(TermParamsEntity termParams, ArrayList<CourseSectionsEntity> sections);

    /**
     * Same inputs as onScheduleLoaded, with the courses grouped per weekday as
     * SingleDayCourseEntity instead of a flat list.
     */
    void onDayCoursesLoaded(TermParamsEntity termParams, ArrayList<CourseSectionsEntity> sections, int week, ArrayList<SingleDayCourseEntity> dayCourses);

    /** 某周（从1起）某一天的课程 */
    void onScheduleLoaded(TermParamsEntity termParams, ArrayList<CourseSectionsEntity> sections, int week, ArrayList<ScheduleOfTermEntity> dayCourses);
}
