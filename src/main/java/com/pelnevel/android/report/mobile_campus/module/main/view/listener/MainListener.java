package com.pelnevel.android.report.mobile_campus.module.main.view.listener;

/**
 * 主页交给微门户页的回调
 */
public interface MainListener {
}
