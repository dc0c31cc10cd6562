/*
 * Public string fields filled from the tab list response; SORT is a string, not a number.
 */
package com.pelnevel.android.report.mobile_campus.module.main.entity;

import com.pelnevel.android.lyyd.report.baselibrary.framework.common.interfaces.IEntity;

/**
 * 主页的一个标签：编号、名称、排序
 */
public class MainTab implements IEntity {
    public String ID;
    public String NAME;
    public String SORT;
}
