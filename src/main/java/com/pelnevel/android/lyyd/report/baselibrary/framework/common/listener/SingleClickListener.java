/*
 * Click listener base that forwards to onSingleClick at most once per 500 ms window, for each
 * listener instance.
 */
package com.pelnevel.android.lyyd.report.baselibrary.framework.common.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * 防重复点击：两次点击间隔不足500毫秒时忽略后一次
 */
public abstract class SingleClickListener implements View.OnClickListener {

    private static final long INTERVAL = 500;

    private long lastClick;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.uptimeMillis();
        // Example: clicks at 1000 and 1400 ms drop the second, and lastClick stays 1000, so a
        // third click at 1500 passes; a lastClick of 0 lets the first click through.
        if (lastClick != 0 && now - lastClick < INTERVAL) {
            return;
        }
        lastClick = now;
        onSingleClick(v);
    }

    protected abstract void onSingleClick(View v);
}
