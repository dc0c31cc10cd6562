/*
 * Decides login only from the cached user; isLoggedIn and isLogined are aliases of isLogin.
 */
package com.pelnevel.android.lyyd.report.baseapp.work.lifemanager.user;

import android.text.TextUtils;

import com.pelnevel.android.lyyd.report.baseapp.work.module.login.entity.UserEntity;

/**
 * 登录状态：缓存的用户有id和会话时为已登录
 */
public class LoginState {

    public static boolean isLogin() {
        UserEntity user = UserCache.getUser();
        // Both userId and session key must be non-empty; either one blank means logged out.
        return user != null && !TextUtils.isEmpty(user.getUserId()) && !TextUtils.isEmpty(user.getSession_key());
    }

    public static boolean isLoggedIn() {
        return isLogin();
    }

    public static boolean isLogined() {
        return isLogin();
    }
}
