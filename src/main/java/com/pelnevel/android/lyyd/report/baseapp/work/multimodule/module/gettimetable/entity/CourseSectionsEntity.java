/*
 * Section times for one term; WeekCalculator keys them by djj parsed as an integer and joins sksj
 * and xksj into class times.
 */
package com.pelnevel.android.lyyd.report.baseapp.work.multimodule.module.gettimetable.entity;

/**
 * 一个节次：djj 节次号，sksj 上课时间，xksj 下课时间（"HH:mm"）
 */
public class CourseSectionsEntity {
    private String djj;
    private String sksj;
    private String xksj;

    public String getDjj() {
        return djj;
    }

    public String getSksj() {
        return sksj;
    }

    public String getXksj() {
        return xksj;
    }
}
