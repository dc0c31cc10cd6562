/*
 * A single process-wide timer shared by every caller, guarded by synchronized.
 */
package com.pelnevel.android.lyyd.report.baselibrary.framework.common.util;

import android.os.SystemClock;

/**
 * 防止重复点击：距上次点击不到1秒算快速点击
 */
public class FastClickUtils {

    private static final long INTERVAL = 1000;
    private static long lastClickTime = -INTERVAL;

    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // Every call updates lastClickTime, fast or not. Example: calls at 5000 and 5800 make the
        // second fast, and a third at 6500 is fast too.
        boolean fast = now > lastClickTime && now - lastClickTime < INTERVAL;
        lastClickTime = now;
        return fast;
    }
}
