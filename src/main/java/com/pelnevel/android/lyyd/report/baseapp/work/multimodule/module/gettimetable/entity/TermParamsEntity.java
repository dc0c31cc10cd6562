/*
 * Term parameters parsed by Gson from the stored term JSON; a blank instance stands for "no stored
 * term".
 */
package com.pelnevel.android.lyyd.report.baseapp.work.multimodule.module.gettimetable.entity;

import java.util.ArrayList;

/**
 * 学期参数：学年、学期、开学日期（yyyy-MM-dd）、总周数、每天节数和各节时间
 */
public class TermParamsEntity {
    /**
     * Empty-string defaults mean a blank term queries the current term, since empty xn or xq
     * selects it.
     */
    private String xn = "";
    private String xq = "";
    private String ksrq;
    /**
     * Zero or less means getWeekIndex applies no upper week limit.
     */
    private int zzs;
    private String scheduleMaxClassNum;
    private ArrayList<CourseSectionsEntity> sections;

    public String getXn() {
        return xn;
    }

    public String getXq() {
        return xq;
    }

    public String getKsrq() {
        return ksrq;
    }

    public int getZzs() {
        return zzs;
    }

    public String getScheduleMaxClassNum() {
        return scheduleMaxClassNum;
    }

    public ArrayList<CourseSectionsEntity> getSections() {
        // Never null; when absent, a new empty list is returned and changes to it are not kept.
        return sections == null ? new ArrayList<CourseSectionsEntity>() : sections;
    }
}
