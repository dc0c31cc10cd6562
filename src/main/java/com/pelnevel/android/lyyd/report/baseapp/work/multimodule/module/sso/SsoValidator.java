/*
 * Checks a single sign-on flow can call on the incoming Intent, the login state and the task, plus
 * sending the login request.
 */
package com.pelnevel.android.lyyd.report.baseapp.work.multimodule.module.sso;

import android.content.Context;
import android.content.Intent;

import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.netutil.RequestCallback;

/**
 * 单点登录的参数校验、登录状态判断和登录请求
 */
public interface SsoValidator {
    boolean validateParams(Intent intent);

    boolean hasOtherActivities(Context context);

    boolean isLoggedIn();

    boolean isSameUser(Intent intent);

    void moveTaskToFront(Context context);

    void loginBySso(RequestCallback requestCallback);
}
