/*
 * Hosts the main screen by placing MainFragmentV3 in the main container.
 */
package com.pelnevel.android.report.mobile_campus.module;

import com.pelnevel.android.lyyd.base.base.BaseActivityEx;
import com.pelnevel.android.report.mobile_campus.R;
import com.pelnevel.android.report.mobile_campus.module.main.view.MainFragmentV3;
import com.pelnevel.android.report.mobile_campus.module.main.view.listener.MainListenerImpl;

/**
 * 主页：承载MainFragmentV3
 */
public class MainActivity extends BaseActivityEx {

    @Override
    protected int getLayoutId() {
        return R.layout.mobile_campus_activity_main;
    }

    @Override
    public void initView() {
        // The fragment is added only when the container is empty. A fragment that the fragment
        // manager restores after recreation is therefore not replaced by a second one.
        if (getSupportFragmentManager().findFragmentById(R.id.main_container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.main_container, MainFragmentV3.newInstance(new MainListenerImpl()))
                    .commit();
        }
    }
}
