/*
 * Shows the app version and, when the log-off feature flag is on and a user is logged in, a button
 * that deletes the account after confirmation. A tap opens a confirm dialog, which calls logoff();
 * logoff() sends LogoutRequest, and on an accepted reply calls requestLogoff(), which asks
 * LoginPresenter to check the user. When that second call completes, the app logs out locally and
 * opens the launch route. A loading dialog stays up from the start of logoff() until the first
 * request completes.
 */
package com.pelnevel.android.report.mobile_campus.module.my.view;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pelnevel.android.lyyd.base.base.BaseActivityEx;
import com.pelnevel.android.lyyd.base.routes.RouteKeys;
import com.pelnevel.android.lyyd.base.widget.ConfirmDialog;
import com.pelnevel.android.lyyd.report.baseapp.common.constant.config.AppConstant;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.netutil.ObjectResponseCallback;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.netutil.RequestCallback;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.schoolutil.SchoolEntityCache;
import com.pelnevel.android.lyyd.report.baseapp.work.lifemanager.BaseApplication;
import com.pelnevel.android.lyyd.report.baseapp.work.lifemanager.user.LoginState;
import com.pelnevel.android.lyyd.report.baseapp.work.lifemanager.user.UserCache;
import com.pelnevel.android.lyyd.report.baselibrary.framework.common.activity.ToolbarHelper;
import com.pelnevel.android.lyyd.report.baselibrary.framework.common.util.FastClickUtils;
import com.pelnevel.android.lyyd.report.baselibrary.framework.util.AppLogger;
import com.pelnevel.android.lyyd.report.baselibrary.framework.util.LoadingDialogUtils;
import com.pelnevel.android.lyyd.report.baselibrary.framework.util.ToastUtils;
import com.pelnevel.android.lyyd.report.baselibrary.framework.util.VersionUtils;
import com.pelnevel.android.lyyd.report.baselibrary.framework.widget.dialog.ConfirmCallback;
import com.pelnevel.android.report.mobile_campus.R;
import com.pelnevel.android.report.mobile_campus.module.launch.model.LoginPresenter;
import com.pelnevel.android.report.mobile_campus.module.my.request.LogoutRequest;

/**
 * 关于软件
 */
public class AboutAppActivity extends BaseActivityEx{

    private TextView                                 logOffView;
    private LogoutRequest logoutRequest;

    @Override
    protected int getLayoutId() {
        return R.layout.mobile_campus_about;
    }

    @Override
    public void initView() {
        TextView versionView = (TextView) findView(R.id.about_app_tv_app_version);

        if(AppConstant.logOffEnabled){
            // The view is looked up only under the feature flag, so with the flag off logOffView
            // stays null and initListener attaches no click handler.
            logOffView = (TextView)findView(R.id.logOff);
            // The button is shown only to a logged-in user; otherwise it is laid out but GONE.
            logOffView.setVisibility(AppConstant.logOffEnabled && LoginState.isLogined() ? View.VISIBLE : View.GONE);
            logOffView.setBackgroundColor(SchoolEntityCache.get().getMainColor());
        }

        // Created on every path, so onDestroy can cancel it even when the log-off button was never
        // shown.
        logoutRequest = new LogoutRequest();
        // The label has the form "V<versionName>_<versionCode>".
        versionView.setText("V" + VersionUtils.getVersionName() + "_" + VersionUtils.getVersionCode(context));
    }

    @Override
    public void initListener() {
        if(logOffView != null){
            logOffView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ConfirmDialog confirmDialog = new ConfirmDialog(context, new ConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            // A repeated confirm tap inside FastClickUtils' window returns here
                            // and does not start a second logout request.
                            if(FastClickUtils.isFastClick()){
                                return;
                            }
                            logoff();
                        }
                    });
                    confirmDialog.setTitle(getString(R.string.mobile_campus_logoff_title));
                    confirmDialog.setMessage(getString(R.string.mobile_campus_logoff_message, SchoolEntityCache.get().getSchoolName()));
                    confirmDialog.setConfirmText("确认注销");
                    confirmDialog.show();
                }
            });
        }

    }

    private void logoff(){
        // Shown before the request is built; the onComplete handler of this request dismisses it.
        LoadingDialogUtils.show(context,false);
        logoutRequest.setCallback(new RequestCallback<String>(String.class) {
            @Override
            public void onSuccess(String code, String message, String description, String data, Object tag) {
                // Success needs both code "0" and data "true". Any other reply counts as
                // failure and leaves the user logged in.
                if("0".equals(code) && "true".equals(data)){
                    ToastUtils.show(context,"注销成功");
                    //修改用户注销状态
                    requestLogoff(UserCache.getUser().getUserId(), UserCache.getUser().getUserType(), new ObjectResponseCallback<String>(String.class){

                        @Override
                        public void onSuccess(String code, String message, String description, String data, Object tag) {

                        }

                        // A failure of this second call is only logged; the local logout in
                        // onComplete still follows.
                        @Override
                        public void onFailure(String code, String message, String description, Object tag) {
                            super.onFailure(code, message, description, tag);
                            AppLogger.debug(SettingActivity.class, message);
                        }

                        // Logout and navigation sit here rather than in onSuccess, whose body is
                        // empty, so they do not depend on the second call's result.
                        @Override
                        public void onComplete(Object tag) {
                            super.onComplete(tag);
                            //退出登陆
                            ((BaseApplication) BaseApplication.getApplication()).logout("",false);
                            openRoute(context, RouteKeys.launchMain,null);
                        }
                    });

                }else{
                    ToastUtils.show(context,"注销失败");
                }
            }

            @Override
            public void onFailure(String code, String message, String description, Object tag) {
                // The toast shows the returned message.
                ToastUtils.show(context,message);
            }

            @Override
            public void onComplete(Object tag) {
                LoadingDialogUtils.dismiss();
            }
        }).execute();
    }

    /**
     * Builds a new LoginPresenter on each call and passes its result to the given callback through
     * checkPassword with the user number and type.
     */
    private void requestLogoff(String userNo, String userType, ObjectResponseCallback<String> callback ){

        LoginPresenter loginPresenter = new LoginPresenter();
        loginPresenter.setVerifyCallback(callback).checkPassword(userNo,userType);
    }

    @Override
    public void setupToolbar(ToolbarHelper toolbar) {
        toolbar.setTitle("关于我们");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        logoutRequest.cancel();
    }

    @Override
    public boolean checkIntent(Intent intent) {
        // Any launching intent is accepted, so this screen needs no extras.
        return true;
    }

    @Override
    public String getPageName() {
        return "about";
    }
}
