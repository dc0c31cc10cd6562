/*
 * Wraps one list of CourseDetailEntity; the list defaults to null.
 */
package com.pelnevel.android.lyyd.timetable.entity;

import java.util.List;

/**
 * 同一老师开的同名课程
 */
public class CourseGroupEntity {
    private List<CourseDetailEntity> courses;

    public List<CourseDetailEntity> getCourses() {
        return courses;
    }
}
