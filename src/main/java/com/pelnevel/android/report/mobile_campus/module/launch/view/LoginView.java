/*
 * Callback contract through which a login presenter reports each outcome to the screen: success
 * with the signed-in user, a locked account, required verification, captcha errors or general
 * errors.
 */
package com.pelnevel.android.report.mobile_campus.module.launch.view;

import com.pelnevel.android.lyyd.report.baseapp.work.module.login.entity.UserEntity;

/**
 * 登录结果的展示，由LoginPresenter回调
 */
public interface LoginView {
    void onError(Object tag);

    void onFinished(Object tag);

    void showError(String message);

    void showLoginSuccess(String code, String message, String description, UserEntity user, Object tag);

    void showAccountLocked();

    void showVerifyRequired();

    void hideLoading();

    void showCaptchaError(String message);
}
