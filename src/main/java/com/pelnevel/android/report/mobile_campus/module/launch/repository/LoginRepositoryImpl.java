/*
 * Sends the login and password-check requests as JSON bodies to <base>/<API_PATH>/user/<method>,
 * and the dispatcher delivers each response to the caller's callback.
 */
package com.pelnevel.android.report.mobile_campus.module.launch.repository;

import com.google.gson.JsonObject;
import com.pelnevel.android.lyyd.report.baseapp.common.constant.normalconstant.netconstant.NetApiConfig;
import com.pelnevel.android.lyyd.report.baseapp.common.constant.normalconstant.netconstant.NetEnvConfig;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.netutil.NetRequestFactory;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.netutil.RequestCallback;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.netutil.RequestDispatcher;
import com.pelnevel.android.lyyd.report.baseapp.work.module.login.entity.UserEntity;

/**
 * 登录与密码校验，请求当前学校的服务器
 */
public class LoginRepositoryImpl implements LoginRepository {

    /**
     * The base URL is read on every call, so each request uses whatever base URL is configured at
     * that moment.
     */
    private static String url(String method) {
        return NetEnvConfig.getBaseUrl() + "/" + NetApiConfig.API_PATH + "/user/" + method;
    }

    @Override
    public void login(String account, String password, RequestCallback<UserEntity> callback) {
        // Gson builds the body and escapes the values. login("a", "b") sends
        // {"account":"a","password":"b"} to .../user/login.
        JsonObject body = new JsonObject();
        body.addProperty("account", account);
        body.addProperty("password", password);
        RequestDispatcher.dispatch(NetRequestFactory.create(url("login"), body.toString()), callback);
    }

    @Override
    public void checkPassword(String userId, String cardNum, RequestCallback<String> callback) {
        // The same pattern as login, with the userId and cardNum fields sent to
        // .../user/checkPassword.
        JsonObject body = new JsonObject();
        body.addProperty("userId", userId);
        body.addProperty("cardNum", cardNum);
        RequestDispatcher.dispatch(NetRequestFactory.create(url("checkPassword"), body.toString()), callback);
    }
}
