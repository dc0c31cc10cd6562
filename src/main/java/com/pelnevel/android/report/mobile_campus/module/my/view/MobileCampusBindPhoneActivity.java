/*
 * Screen titled 绑定手机 that shows the shared blank layout, with no behaviour of its own beyond
 * layout and title.
 */
package com.pelnevel.android.report.mobile_campus.module.my.view;

import com.pelnevel.android.lyyd.base.base.BaseActivityEx;
import com.pelnevel.android.report.mobile_campus.R;

/**
 * 绑定手机
 */
public class MobileCampusBindPhoneActivity extends BaseActivityEx {

    @Override
    protected int getLayoutId() {
        return R.layout.mobile_campus_activity_blank;
    }

    @Override
    public String getTitleText() {
        return "绑定手机";
    }
}
