/*
 * Implements SsoLoginService by handing the login request and its callback straight to
 * RequestDispatcher, so sending the request and reporting its outcome are both left to that
 * dispatcher.
 */
package com.pelnevel.android.lyyd.report.baseapp.work.multimodule.module.sso.service;

import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.netutil.RequestCallback;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.netutil.RequestDispatcher;
import com.pelnevel.android.lyyd.report.baselibrary.framework.sdk.dao.net.NetRequest;

/**
 * 通过网络层发送单点登录请求
 */
public class SsoLoginServiceImpl implements SsoLoginService {

    @Override
    @SuppressWarnings("unchecked")
    public void login(NetRequest request, RequestCallback callback) {
        RequestDispatcher.dispatch(request, callback);
    }
}
