/*
 * Sends alias and tag settings to JPush, each with a new sequence number.
 */
package com.pelnevel.android.report.mobile_campus.commond.jpush;

import android.content.Context;

import java.util.Set;

import cn.jpush.android.api.JPushInterface;

/**
 * 推送：设置别名和标签
 */
public class JPushHelper {

    /**
     * Shared by both methods and incremented before each call, so the first request uses 1.
     */
    private static int sequence;

    public static void setAlias(Context context, String alias) {
        JPushInterface.setAlias(context, ++sequence, alias);
    }

    public static void setTags(Context context, Set<String> tags) {
        JPushInterface.setTags(context, ++sequence, tags);
    }
}
