/*
 * Declares two requests: an account and password login that yields a UserEntity, and a password
 * check by user id and card number that yields a string.
 */
package com.pelnevel.android.report.mobile_campus.module.launch.repository;

import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.netutil.RequestCallback;
import com.pelnevel.android.lyyd.report.baseapp.work.module.login.entity.UserEntity;

/**
 * 登录与密码校验接口
 */
public interface LoginRepository {
    void login(String account, String password, RequestCallback<UserEntity> callback);

    void checkPassword(String userId, String cardNum, RequestCallback<String> callback);
}
