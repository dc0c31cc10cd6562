/*
 * Sends the user to the login route as soon as initViews runs and then closes itself, so it shows
 * no screen of its own.
 */
package com.pelnevel.android.lyyd.timetable.view;

import android.content.Intent;

import com.pelnevel.android.lyyd.base.routes.RouteKeys;
import com.pelnevel.android.lyyd.report.baselibrary.framework.common.activity.BaseActivity;

public class TimeTableLoginActivity extends BaseActivity {
    @Override
    public void bindListeners() {

    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public void initViews() {
        navigateTo(context, RouteKeys.launchLogin, null);
        finish();
    }

    @Override
    public boolean parseIntent(Intent intent) {
        return true;
    }

    @Override
    public String getPageName() {
        return null;
    }
}
