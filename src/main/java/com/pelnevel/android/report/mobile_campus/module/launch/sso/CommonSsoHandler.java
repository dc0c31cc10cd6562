/*
 * Handles an incoming SSO launch. It validates the parameters and reports a failure through
 * SsoCallback if they are bad. If the same user is already signed in and other screens are open,
 * it returns to the existing task. Otherwise it starts an SSO login, whose result arrives through
 * RequestCallback rather than SsoCallback. validateParams must run first, because it loads the
 * values that the later checks and the login read.
 */
package com.pelnevel.android.report.mobile_campus.module.launch.sso;

import android.content.Intent;

import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.netutil.RequestCallback;
import com.pelnevel.android.lyyd.report.baseapp.work.multimodule.module.sso.SsoCallback;
import com.pelnevel.android.lyyd.report.baseapp.work.multimodule.module.sso.SsoHandler;
import com.pelnevel.android.lyyd.report.baseapp.work.multimodule.module.sso.SsoValidator;
import com.pelnevel.android.lyyd.report.baselibrary.framework.common.activity.BaseActivity;
import com.pelnevel.android.lyyd.report.baselibrary.framework.util.AppLogger;

public class CommonSsoHandler implements SsoHandler {

    private SsoValidator helper;

    public CommonSsoHandler(SsoValidator ssoValidator) {
        this.helper = ssoValidator;
    }

    @Override
    public void handleSso(BaseActivity activity, Intent intent, SsoCallback callback, RequestCallback requestCallback) {
        if (!helper.validateParams(intent)) {
            AppLogger.error(getClass(), "CommonSSOHandlerImpl.class handleSSO 校验参数失败");
            // 参数校验不通过
            callback.onFailure(-10, "参数校验失败");
        } else {
            // 已登录:是同一个用户,因为系统中存在Activity，直接回到栈顶。
            if (helper.hasOtherActivities(activity) && helper.isLoggedIn()&& helper.isSameUser(intent)) {
                // This activity closes before the task is brought forward, so it does not stay on
                // top of the earlier screens.
                activity.finish();
                helper.moveTaskToFront(activity);
            } else {
                // 直接登录
                helper.loginBySso(requestCallback);
            }
        }
    }

}
