/*
 * Sends three scan-related requests to paths under the app's API base, each with a JSON body of
 * one field. scan and redirectUrl expect a ScanURL result, and scanResult expects a string.
 */
package com.pelnevel.android.report.mobile_campus.module.launch;

import com.pelnevel.android.lyyd.report.baseapp.common.constant.normalconstant.netconstant.NetApiConfig;
import com.pelnevel.android.lyyd.report.baseapp.common.constant.normalconstant.netconstant.NetEnvConfig;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.netutil.NetRequestFactory;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.netutil.RequestCallback;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.netutil.RequestDispatcher;
import com.pelnevel.android.lyyd.report.baselibrary.framework.util.JsonUtil;
import com.pelnevel.android.report.mobile_campus.module.launch.entity.ScanURL;

import java.util.HashMap;

/**
 * 扫码相关请求：扫码内容换页面地址、地址重定向、按标记查结果
 */
public class ScanRepository {

    public void scan(String content, RequestCallback<ScanURL> callback) {
        post("main/scan", "content", content, callback);
    }

    public void redirectUrl(String url, RequestCallback<ScanURL> callback) {
        post("main/scan/redirect", "url", url, callback);
    }

    public void scanResult(String tag, RequestCallback<String> callback) {
        post("main/scan/result", "tag", tag, callback);
    }

    /**
     * Builds a one-entry map and serializes it. For example, scan("abc") sends {"content":"abc"}
     * to <base>/<API_PATH>/main/scan, and RequestDispatcher then delivers the result to the
     * callback.
     */
    private <T> void post(String method, String name, String value, RequestCallback<T> callback) {
        HashMap<String, String> body = new HashMap<>();
        body.put(name, value);
        RequestDispatcher.dispatch(NetRequestFactory.create(NetEnvConfig.getBaseUrl() + "/" + NetApiConfig.API_PATH + "/" + method,
                JsonUtil.toJson(body)), callback);
    }
}
