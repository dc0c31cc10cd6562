/*
 * Handles a single sign-on launch. When the intent is handled, the cached user is replaced with an
 * empty UserEntity and the intent goes to SsoLoginPresenter. Only the error path is handled here:
 * a non-cancelable dialog shows the message, and confirming it logs out and restarts at the common
 * launch route.
 */
package com.pelnevel.android.report.mobile_campus.module.launch.view;

import android.content.Intent;

import com.pelnevel.android.lyyd.base.base.BaseActivityEx;
import com.pelnevel.android.lyyd.base.routes.RouteKeys;
import com.pelnevel.android.lyyd.report.baseapp.work.lifemanager.BaseApplication;
import com.pelnevel.android.lyyd.report.baseapp.work.lifemanager.user.UserCache;
import com.pelnevel.android.lyyd.report.baseapp.work.module.login.dialog.LoginDialog;
import com.pelnevel.android.lyyd.report.baseapp.work.module.login.entity.UserEntity;
import com.pelnevel.android.lyyd.report.baseapp.work.multimodule.module.sso.SsoCallback;
import com.pelnevel.android.lyyd.report.baselibrary.framework.widget.dialog.DialogCallback;
import com.pelnevel.android.report.mobile_campus.R;
import com.pelnevel.android.report.mobile_campus.module.launch.model.SsoLoginPresenter;

public class MobileCampusSSOActivity extends BaseActivityEx {

    private LoginDialog ssoDialog;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_mobile_campus_sso;
    }

    @Override
    public void setupViews() {

    }

    @Override
    public void setupListeners() {

    }

    @Override
    public boolean handleIntent(Intent intent) {
        // A blank user is cached before SSO starts, so no earlier user data is held while the new
        // login runs.
        UserCache.setUser(new UserEntity());
        startSso(intent);
        return true;
    }

    private void startSso(Intent intent) {
        new SsoLoginPresenter().loginBySso(this, intent, new SsoCallback() {
            @Override
            public void onError(int errorType, String errorMessage) {
                ssoDialog = new LoginDialog(context, errorMessage, new DialogCallback() {
                    @Override
                    public void onConfirm() {
                        ((BaseApplication) BaseApplication.getApplication()).logout("", false);
                        // The context is checked before the stack is cleared and the common launch
                        // route opens.
                        if (context != null) {
                            BaseApplication.getApplication().finishAllActivities();
                            navigateTo(context, RouteKeys.launchCommon, null);
                        }
                    }
                });
                // The dialog cannot be closed with back, so its confirm button is the only way
                // out.
                ssoDialog.setCancelable(false);
                ssoDialog.show();
            }
        });
    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog window from staying attached to the destroyed activity.
        if (ssoDialog != null && ssoDialog.isShowing()) {
            ssoDialog.dismiss();
        }
    }
}
