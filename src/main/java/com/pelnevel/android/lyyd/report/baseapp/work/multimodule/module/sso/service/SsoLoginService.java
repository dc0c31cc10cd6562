/*
 * Contract for sending a prepared single sign-on NetRequest and passing its outcome to a
 * RequestCallback.
 */
package com.pelnevel.android.lyyd.report.baseapp.work.multimodule.module.sso.service;

import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.netutil.RequestCallback;
import com.pelnevel.android.lyyd.report.baselibrary.framework.sdk.dao.net.NetRequest;

/**
 * 发送单点登录请求
 */
public interface SsoLoginService {
    void login(NetRequest request, RequestCallback callback);
}
