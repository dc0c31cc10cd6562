/*
 * Callback for adding or removing an audit course; each call carries a force flag.
 */
package com.pelnevel.android.lyyd.timetable.callback;

import com.pelnevel.android.lyyd.timetable.entity.CourseDetailEntity;

/**
 * 旁听课程的添加和移除
 */
public interface CourseOperationListener {
    void addCourse(CourseDetailEntity course, boolean force);

    void removeCourse(CourseDetailEntity course, boolean force);
}
