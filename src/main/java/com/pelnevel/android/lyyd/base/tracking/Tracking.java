/*
 * Shared instance whose trackEvent logs "track", the event and the extra, separated by spaces,
 * through AppLogger; a null extra prints as null.
 */
package com.pelnevel.android.lyyd.base.tracking;

import com.pelnevel.android.lyyd.report.baselibrary.framework.util.AppLogger;

/**
 * 描 述：功能点击埋点。没有接入统计服务，事件只写入日志
 */
public class Tracking {

    public static final Tracking instance = new Tracking();

    public void trackEvent(String event, String extra) {
        AppLogger.info(Tracking.class, "track " + event + " " + extra);
    }
}
