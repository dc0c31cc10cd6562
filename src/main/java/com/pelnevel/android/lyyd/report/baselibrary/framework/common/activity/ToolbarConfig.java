/*
 * Wraps a ToolbarHelper and exposes only setTitle, which forwards to the helper and so also makes
 * the toolbar visible.
 */
package com.pelnevel.android.lyyd.report.baselibrary.framework.common.activity;

import android.widget.TextView;

/**
 * 标题栏配置，供只需设置标题的页面使用
 */
public class ToolbarConfig {

    private final ToolbarHelper helper;

    public ToolbarConfig(ToolbarHelper helper) {
        this.helper = helper;
    }

    public TextView setTitle(String title) {
        return helper.setTitle(title);
    }
}
