/*
 * Major record with getters only; Serializable so it can sit inside a serialized CourseFilter.
 */
package com.pelnevel.android.lyyd.timetable.entity;

import java.io.Serializable;

/**
 * 专业：zydm 专业代码，zymc 专业名称
 */
public class MajorEntity implements Serializable {
    private String zydm;
    private String zymc;

    public String getZydm() {
        return zydm;
    }

    public String getZymc() {
        return zymc;
    }
}
