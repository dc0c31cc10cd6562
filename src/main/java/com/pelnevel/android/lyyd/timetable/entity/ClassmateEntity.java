/*
 * Read-only classmate record: every field is a String with a getter and no setter, so values come
 * only from parsing.
 */
package com.pelnevel.android.lyyd.timetable.entity;

/**
 * 同学：学号、姓名、性别、班级、请假类别
 */
public class ClassmateEntity {
    private String xh;
    private String xm;
    private String xb;
    private String bjmc;
    private String qjlb;

    public String getXh() {
        return xh;
    }

    public String getXm() {
        return xm;
    }

    public String getXb() {
        return xb;
    }

    public String getBjmc() {
        return bjmc;
    }

    public String getQjlb() {
        return qjlb;
    }
}
