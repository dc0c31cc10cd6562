/*
 * Carries one lecture record as public fields with no methods; the finished-lecture screen
 * receives it from the detail request and reads the course fields, attendance counts, evaluation
 * list and total.
 */
package com.pelnevel.android.lyyd.report.modules.supervise.entity;

import com.pelnevel.android.lyyd.report.baselibrary.framework.common.interfaces.IEntity;

import java.util.ArrayList;

public class NewDetailsListen implements IEntity {

    public String GH;
    public String SKLSXM;
    public String KCMC;
    public String QSJSZ;
    public String XQJ;
    public String DJ;
    public String DJJ;
    public String SKDD;
    public String BMMC;
    public String LISTENTIME;
    public String REMIND;
    public String REMINDTIME;
    public String YDRS;
    public String SDRS;
    /**
     * Kept as text; the finished-lecture screen parses it as an integer and falls back to 0 when
     * it is null or not numeric.
     */
    public String total;
    public String ISEVALUATE;
    public String XLH;
    public String NR;
    public String SKLS;
    public String COUSERID;
    public String LATE_NUMBER;
    public String SFKPL;
    public ArrayList<EvaluateInfo> evaluation;
    public ArrayList<String> itemList;

}
