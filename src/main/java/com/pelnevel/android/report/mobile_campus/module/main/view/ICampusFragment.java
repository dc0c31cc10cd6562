/*
 * Main tab that loads its entries with tab id "2"; newInstance just calls the constructor.
 */
package com.pelnevel.android.report.mobile_campus.module.main.view;

/**
 * i校园标签页
 */
public class ICampusFragment extends BaseMainFragment {

    public static ICampusFragment newInstance() {
        return new ICampusFragment();
    }

    @Override
    protected String getTabId() {
        return "2";
    }
}
