/*
 * Mutable holder for the audit-course search conditions, passed around as one object. It is
 * Serializable and so are GradeEntity and MajorEntity, so the whole filter can travel in an Intent
 * or Bundle extra.
 */
package com.pelnevel.android.lyyd.timetable;

import com.pelnevel.android.lyyd.timetable.entity.GradeEntity;
import com.pelnevel.android.lyyd.timetable.entity.MajorEntity;

import java.io.Serializable;

/**
 * 旁听课程的查询条件：课程名（isCustomSearchKey 为用户输入的关键字，否则为选中的课程名）、年级、专业
 */
public class CourseFilter implements Serializable {
    private String searchKey;
    private boolean isCustomSearchKey;
    /**
     * Every field starts null or false until its setter is called.
     */
    private GradeEntity grade;
    private MajorEntity major;

    public String getSearchKey() {
        return searchKey;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public boolean isCustomSearchKey() {
        return isCustomSearchKey;
    }

    public void setIsCustomSearchKey(boolean isCustomSearchKey) {
        this.isCustomSearchKey = isCustomSearchKey;
    }

    public GradeEntity getGrade() {
        return grade;
    }

    public void setGrade(GradeEntity grade) {
        this.grade = grade;
    }

    public MajorEntity getMajor() {
        return major;
    }

    public void setMajor(MajorEntity major) {
        this.major = major;
    }
}
