/*
 * Contract for handling an incoming single sign-on Intent within an activity, given both an
 * SsoCallback and a RequestCallback.
 */
package com.pelnevel.android.lyyd.report.baseapp.work.multimodule.module.sso;

import android.content.Intent;

import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.netutil.RequestCallback;
import com.pelnevel.android.lyyd.report.baselibrary.framework.common.activity.BaseActivity;

/**
 * 处理外部应用发来的单点登录请求
 */
public interface SsoHandler {
    void handleSso(BaseActivity activity, Intent intent, SsoCallback callback, RequestCallback requestCallback);
}
