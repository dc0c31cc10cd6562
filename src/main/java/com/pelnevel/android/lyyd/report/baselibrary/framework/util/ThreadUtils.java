/*
 * Queues runnables on the main thread's looper from any thread; post always defers the work, even
 * when called from the main thread.
 */
package com.pelnevel.android.lyyd.report.baselibrary.framework.util;

import android.os.Handler;
import android.os.Looper;

/**
 * 线程切换：把任务交给主线程执行
 */
public class ThreadUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void execute(Runnable runnable) {
        MAIN.post(runnable);
    }
}
