/*
 * Response holder for one tab's app entries; data3 may be null, which BaseMainFragment checks
 * before showing anything.
 */
package com.pelnevel.android.report.mobile_campus.module.main.entity;

import com.pelnevel.android.lyyd.report.baselibrary.framework.common.interfaces.IEntity;

import java.util.ArrayList;

/**
 * 一个标签页的应用入口
 */
public class MainList implements IEntity {
    public ArrayList<Data3Bean> data3;

    /**
     * One entry; WMHFragment compares its YYID with SYS_SCAN to find the scan entry.
     */
    public static class Data3Bean implements IEntity {
        /** 应用编号 */
        private String YYID;
        /** 应用名称 */
        private String YYMC;

        public String getYYID() {
            return YYID;
        }

        public String getYYMC() {
            return YYMC;
        }
    }
}
