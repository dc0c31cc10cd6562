/*
 * Callbacks fired as a list's first visible row moves forward or back.
 */
package com.pelnevel.android.lyyd.report.baselibrary.framework.widget.SwipeRefresh;

/**
 * 列表上下滚动
 */
public interface OnScrollUpOrDownListener {
    void onScrollUp();

    void onScrollDown();
}
