/*
 * Entry points that all hand the request and callback to RequestDispatcher.dispatch; they differ
 * only in the callback type they accept.
 */
package com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.netutil;

/**
 * 发送请求的基类
 */
public class BaseNetRequest {

    public <T> void execute(com.pelnevel.android.lyyd.report.baselibrary.framework.sdk.dao.net.NetRequest request, RequestCallback<T> callback) {
        RequestDispatcher.dispatch(request, callback);
    }

    public <T> void sendRequest(com.pelnevel.android.lyyd.report.baselibrary.framework.sdk.dao.net.NetRequest request, RequestCallback<T> callback) {
        RequestDispatcher.dispatch(request, callback);
    }

    public <T> void sendListRequest(com.pelnevel.android.lyyd.report.baselibrary.framework.sdk.dao.net.NetRequest request, ListResponseCallback<T> callback) {
        // A ListResponseCallback is a RequestCallback of ArrayList, so dispatch uses its
        // array-parsing parse.
        RequestDispatcher.dispatch(request, callback);
    }
}
