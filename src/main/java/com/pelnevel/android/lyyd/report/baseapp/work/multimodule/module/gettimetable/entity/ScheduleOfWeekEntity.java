/*
 * Course entry of a class weekly timetable, with public fields and djj holding a section span
 * rather than one number.
 */
package com.pelnevel.android.lyyd.report.baseapp.work.multimodule.module.gettimetable.entity;

/**
 * 班级周课表中的一门课，djj 为节次（如 "1-2"），由 ScheduleConverter 转成 ScheduleOfTermEntity
 */
public class ScheduleOfWeekEntity {
    public String xlh;
    public String kcmc;
    public String skdd;
    public String skls;
    public String xqj;
    public String djj;
    public String djz;
    public String qsjsz;
    public String dsz;
    public String bjmc;
}
