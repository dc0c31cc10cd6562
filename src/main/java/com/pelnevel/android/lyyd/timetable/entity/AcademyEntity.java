/*
 * Has only getters, so values come from parsing; AcademyPresenter builds instances from the
 * auditAcademies response.
 */
package com.pelnevel.android.lyyd.timetable.entity;

import java.io.Serializable;

/**
 * 开设旁听课程的学院：xydm 学院代码，xymc 学院名称
 */
public class AcademyEntity implements Serializable {
    private String xydm;
    private String xymc;

    public String getXydm() {
        return xydm;
    }

    public String getXymc() {
        return xymc;
    }
}
