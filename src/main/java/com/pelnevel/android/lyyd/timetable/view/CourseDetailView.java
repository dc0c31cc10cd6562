/*
 * Single callback, showCourseDetail, through which one loaded course detail entity is handed to
 * the screen for display.
 */
package com.pelnevel.android.lyyd.timetable.view;

import com.pelnevel.android.lyyd.report.baseapp.work.multimodule.base.BaseView;
import com.pelnevel.android.lyyd.timetable.entity.CourseDetailEntity;

/**
 * 课程详情，查询课程详情
 */
public interface CourseDetailView extends BaseView {//显示数据需要的方法
    void showCourseDetail(CourseDetailEntity entity);

}
