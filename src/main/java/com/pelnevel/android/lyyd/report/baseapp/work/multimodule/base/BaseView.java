/*
 * Minimal view contract holding one refresh-completion hook.
 */
package com.pelnevel.android.lyyd.report.baseapp.work.multimodule.base;

/**
 * 页面接口的公共部分：请求结束时收起下拉刷新
 */
public interface BaseView {
    void onRefreshFinished();
}
