/*
 * Screen titled 设置 that shows the shared blank layout, with no behaviour of its own beyond layout
 * and title.
 */
package com.pelnevel.android.report.mobile_campus.module.my.view;

import com.pelnevel.android.lyyd.base.base.BaseActivityEx;
import com.pelnevel.android.report.mobile_campus.R;

/**
 * 系统设置
 */
public class SettingActivity extends BaseActivityEx {

    @Override
    protected int getLayoutId() {
        return R.layout.mobile_campus_activity_blank;
    }

    @Override
    public String getTitleText() {
        return "设置";
    }
}
