/*
 * Holder for a class name in a public field.
 */
package com.pelnevel.android.lyyd.report.baseapp.work.multimodule.module.gettimetable.entity;

/**
 * 班级
 */
public class Classes {
    public String bjmc;
}
