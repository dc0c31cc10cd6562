/*
 * Callbacks for a course detail screen: render a loaded detail, show a text message, confirm a
 * saved custom course, or report an edit failure.
 */
package com.pelnevel.android.lyyd.timetable.view;

import com.pelnevel.android.lyyd.report.baseapp.work.multimodule.base.BaseView;
import com.pelnevel.android.lyyd.timetable.entity.CourseDetailEntity;

/**
 * 课程详情
 *
 */
public interface CourseDetailDisplay extends BaseView {
    void showEditFailure(Object object);

    void showMessage(String string);

    void showCustomCourseSaved();

    void showCourseDetail(CourseDetailEntity courseDetailEntity);
}
