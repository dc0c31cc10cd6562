/*
 * execute sends the logoff request and wraps the caller's callback. Each event is forwarded only
 * while the field still holds the callback captured at execute, so cancel, or a later setCallback
 * with another callback, breaks that match and silences the request.
 */
package com.pelnevel.android.report.mobile_campus.module.my.request;

import com.pelnevel.android.lyyd.report.baseapp.common.constant.normalconstant.netconstant.NetApiConfig;
import com.pelnevel.android.lyyd.report.baseapp.common.constant.normalconstant.netconstant.NetEnvConfig;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.netutil.NetRequestFactory;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.netutil.RequestCallback;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.netutil.RequestDispatcher;

/**
 * 注销账号。服务器同意时data为"true"；cancel之后不再回调
 */
public class LogoutRequest {

    private RequestCallback<String> callback;

    public LogoutRequest setCallback(RequestCallback<String> callback) {
        this.callback = callback;
        return this;
    }

    public void execute() {
        // Captured once, so the checks below compare against the callback that was in place when
        // the request was sent.
        final RequestCallback<String> target = callback;
        // Goes through RequestDispatcher directly, with "{}" as the second argument to the
        // factory.
        RequestDispatcher.dispatch(NetRequestFactory.create(NetEnvConfig.getBaseUrl() + "/" + NetApiConfig.API_PATH + "/my/logoff", "{}"),
                new RequestCallback<String>(String.class) {
                    @Override
                    public void onStart(Object tag) {
                        // Each of the five events repeats the same check. After cancel the field
                        // is null and never equals target, so nothing reaches the old callback.
                        if (callback == target) target.onStart(tag);
                    }

                    @Override
                    public void onSuccess(String code, String message, String description, String data, Object tag) {
                        if (callback == target) target.onSuccess(code, message, description, data, tag);
                    }

                    @Override
                    public void onFailure(String code, String message, String description, Object tag) {
                        if (callback == target) target.onFailure(code, message, description, tag);
                    }

                    @Override
                    public void onError(Object tag) {
                        if (callback == target) target.onError(tag);
                    }

                    @Override
                    public void onFinished(Object tag) {
                        if (callback == target) target.onFinished(tag);
                    }
                });
    }

    /**
     * Does not stop the network request; it only stops events from being forwarded.
     */
    public void cancel() {
        callback = null;
    }
}
