/*
 * Main tab that loads its entries with tab id "3"; newInstance just calls the constructor.
 */
package com.pelnevel.android.report.mobile_campus.module.main.view;

/**
 * i办公标签页
 */
public class IOfficeFragment extends BaseMainFragment {

    public static IOfficeFragment newInstance() {
        return new IOfficeFragment();
    }

    @Override
    protected String getTabId() {
        return "3";
    }
}
