/*
 * Passes an SSO launch, with its arguments unchanged, to whichever SsoHandler the caller supplies.
 * That handler decides all the behaviour, and it must not be null.
 */
package com.pelnevel.android.report.mobile_campus.module.launch.sso;

import android.content.Intent;

import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.netutil.RequestCallback;
import com.pelnevel.android.lyyd.report.baseapp.work.multimodule.module.sso.SsoCallback;
import com.pelnevel.android.lyyd.report.baseapp.work.multimodule.module.sso.SsoHandler;
import com.pelnevel.android.lyyd.report.baselibrary.framework.common.activity.BaseActivity;

public class SsoDispatcher {

    public static void dispatch(BaseActivity activity, SsoHandler ssoHandler, Intent intent, SsoCallback callback, RequestCallback requestCallback) {
        ssoHandler.handleSso(activity,intent, callback,requestCallback);
    }

}
