package com.pelnevel.android.report.mobile_campus.module.main.view.listener;

/**
 * 主页回调的实现
 */
public class MainListenerImpl implements MainListener {
}
