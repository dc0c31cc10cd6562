/*
 * Acts both as the RequestCallback for the login request and as the LoginView that shows outcomes,
 * so one object drives the login page. Request start and finish go to onRequestStart and
 * onRequestFinish. A success calls onSuccess and then onLoginComplete. Account lock, required
 * verification and captcha errors all go to showError, with either a localized text or the
 * server's message.
 */
package com.pelnevel.android.report.mobile_campus.module.launch.view;

import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.netutil.RequestCallback;
import com.pelnevel.android.lyyd.report.baseapp.work.module.login.entity.UserEntity;
import com.pelnevel.android.lyyd.report.baselibrary.framework.BaselibarayApplication;
import com.pelnevel.android.report.mobile_campus.R;

/**
 * 登录页的回调：把LoginPresenter报告的登录结果转成登录页的钩子。
 * 成功转给onSuccess，各种错误转给showError，请求结束转给onRequestFinish。
 */
public abstract class LoginCallback extends RequestCallback<UserEntity> implements LoginView {

    public LoginCallback(Class<UserEntity> clazz) {
        super(clazz);
    }

    @Override
    public void showLoginSuccess(String code, String message, String description, UserEntity user, Object tag) {
        onSuccess(code, message, description, user, tag);
        // onSuccess handles the user first, and onLoginComplete runs after it.
        onLoginComplete();
    }

    @Override
    public void showAccountLocked() {
        showError(BaselibarayApplication.getApplication().getString(R.string.mobile_campus_account_locked));
    }

    @Override
    public void showVerifyRequired() {
        showError(BaselibarayApplication.getApplication().getString(R.string.mobile_campus_first_login_verify));
    }

    @Override
    public void showCaptchaError(String message) {
        showError(message);
    }

    /** LoginPresenter调用它的唯一情形是密码错误（1005） */
    @Override
    public void hideLoading() {
        // Reports the password error first and then ends the request with a null tag, because no
        // tag is available in this method.
        onPasswordError();
        onRequestFinish(null);
    }

    @Override
    public void onStart(Object tag) {
        onRequestStart(tag);
    }

    @Override
    public void onFinish(Object tag) {
        onRequestFinish(tag);
    }

    /**
     * Empty by default, so subclasses override it only if they need a start hook.
     */
    public void onRequestStart(Object tag) {
    }

    public abstract void onRequestFinish(Object tag);

    public abstract void onPasswordError();

    public abstract void onLoginCancelled();

    public abstract void onLoginTip(String message);

    public abstract void onLoginComplete();

    @Override
    public abstract void showError(String message);
}
