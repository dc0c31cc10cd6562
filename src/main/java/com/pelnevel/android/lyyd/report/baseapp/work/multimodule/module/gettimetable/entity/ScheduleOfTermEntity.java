/*
 * One course occurrence, stored whole as JSON in the course table; being Serializable, it can
 * travel in Intent extras.
 */
package com.pelnevel.android.lyyd.report.baseapp.work.multimodule.module.gettimetable.entity;

import java.io.Serializable;

/**
 * 学期课表中某一周某一天的一门课（djz 周次，xqj 星期几 1..7）
 */
public class ScheduleOfTermEntity implements Serializable {
    private String kcmc;
    private String skdd;
    private String skdx;
    private String xlh;
    private String classid;
    /**
     * ksjc and jsjc are section numbers as strings; getClassTime maps them to start and end times.
     */
    private String ksjc;
    private String jsjc;
    /**
     * djz, xqj and ksjc are also copied into their own columns on save, so queries filter by week
     * and day and sort by ksjc.
     */
    private String djz;
    private String xqj;
    private String qsjsz;
    private String dsz;
    private String bjmc;
    /**
     * The only field with a setter; the others are filled when Gson parses the stored JSON.
     */
    private int colorIndex;

    public String getKcmc() {
        return kcmc;
    }

    public String getSkdd() {
        return skdd;
    }

    public String getSkdx() {
        return skdx;
    }

    public String getXlh() {
        return xlh;
    }

    public String getClassid() {
        return classid;
    }

    public String getKsjc() {
        return ksjc;
    }

    public String getJsjc() {
        return jsjc;
    }

    public String getDjz() {
        return djz;
    }

    public String getXqj() {
        return xqj;
    }

    public String getQsjsz() {
        return qsjsz;
    }

    public String getDsz() {
        return dsz;
    }

    public String getBjmc() {
        return bjmc;
    }

    public int getColorIndex() {
        return colorIndex;
    }

    public void setColorIndex(int colorIndex) {
        this.colorIndex = colorIndex;
    }
}
