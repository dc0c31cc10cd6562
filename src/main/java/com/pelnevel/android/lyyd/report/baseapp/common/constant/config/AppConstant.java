package com.pelnevel.android.lyyd.report.baseapp.common.constant.config;

/**
 * 功能开关
 */
public class AppConstant {
    /** 关于页面显示账号注销 */
    public static boolean logOffEnabled = true;
}
