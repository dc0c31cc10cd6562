/*
 * Hides the support action bar of an AppCompatActivity that has one; other activities, and those
 * without an action bar, are left unchanged.
 */
package com.pelnevel.android.lyyd.report.baselibrary.framework.util;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;

/**
 * 全屏页面的窗口设置：隐藏标题栏
 */
public class WindowUtils {

    public static void apply(Activity activity) {
        if (activity instanceof AppCompatActivity && ((AppCompatActivity) activity).getSupportActionBar() != null) {
            ((AppCompatActivity) activity).getSupportActionBar().hide();
        }
    }
}
