/*
 * Requests the single sign-on jump data for a key from <base>/<API_PATH>/open/sso/jump.
 * Uri.Builder percent-encodes the key into the query string, and the parsed SSOEntity is passed to
 * the callback.
 */
package com.pelnevel.android.report.mobile_campus.module.launch.repository;

import android.net.Uri;

import com.pelnevel.android.lyyd.report.baseapp.common.constant.normalconstant.netconstant.NetApiConfig;
import com.pelnevel.android.lyyd.report.baseapp.common.constant.normalconstant.netconstant.NetEnvConfig;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.netutil.NetRequestFactory;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.netutil.RequestCallback;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.netutil.RequestDispatcher;
import com.pelnevel.android.report.mobile_campus.module.launch.entity.SSOEntity;

/**
 * 单点登录跳转地址接口
 */
public class SsoRepository {

    public void fetchSso(String key, RequestCallback<SSOEntity> callback) {
        String url = Uri.parse(NetEnvConfig.getBaseUrl() + "/" + NetApiConfig.API_PATH + "/open/sso/jump")
                .buildUpon().appendQueryParameter("key", key).build().toString();
        RequestDispatcher.dispatch(NetRequestFactory.create(url), callback);
    }
}
