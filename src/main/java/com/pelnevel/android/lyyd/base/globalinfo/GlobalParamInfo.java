/*
 * Eagerly built singleton around one shared map. clearAllState empties it under the instance lock,
 * since HashMap isn't thread-safe on its own.
 */
package com.pelnevel.android.lyyd.base.globalinfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 全局参数：页面之间临时共享的状态，切换学校或登录时清空
 */
public class GlobalParamInfo {

    private static final GlobalParamInfo INSTANCE = new GlobalParamInfo();

    private final Map<String, Object> states = new HashMap<>();

    public static GlobalParamInfo getInstance() {
        return INSTANCE;
    }

    public synchronized void clearAllState() {
        states.clear();
    }
}
