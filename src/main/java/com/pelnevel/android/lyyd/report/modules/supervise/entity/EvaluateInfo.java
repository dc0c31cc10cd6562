/*
 * Holds one rating item as six public strings that the constructor stores as given; the evaluate
 * screen parses scoreMax and grade as integers and passes evaluation and xlh to a rating row.
 */
package com.pelnevel.android.lyyd.report.modules.supervise.entity;

import com.pelnevel.android.lyyd.report.baselibrary.framework.common.interfaces.IEntity;

public class EvaluateInfo implements IEntity {

    public String enable;
    public String evaluation;
    public String scoreMax;
    public String scoreMin;
    public String grade;
    public String xlh;

    public EvaluateInfo(String enable, String evaluation, String scoreMax, String scoreMin, String grade, String xlh) {
        this.enable = enable;
        this.evaluation = evaluation;
        this.scoreMax = scoreMax;
        this.scoreMin = scoreMin;
        this.grade = grade;
        this.xlh = xlh;
    }
}
