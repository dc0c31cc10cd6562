/*
 * Grade record with getters only; Serializable so it can sit inside a serialized CourseFilter.
 */
package com.pelnevel.android.lyyd.timetable.entity;

import java.io.Serializable;

/**
 * 年级：njdm 年级代码，njmc 年级名称
 */
public class GradeEntity implements Serializable {
    private String njdm;
    private String njmc;

    public String getNjdm() {
        return njdm;
    }

    public String getNjmc() {
        return njmc;
    }
}
