/*
 * Failure-only callback for single sign-on.
 */
package com.pelnevel.android.lyyd.report.baseapp.work.multimodule.module.sso;

/**
 * 单点登录失败的回调。失败钩子有三个名称：onFailure转给onFailed，onFailed转给onError，
 * 覆盖其中任何一个都会收到。
 */
public abstract class SsoCallback {

    public void onFailure(int code, String errorMsg) {
        onFailed(code, errorMsg);
    }

    public void onFailed(int code, String errorMsg) {
        onError(code, errorMsg);
    }

    /**
     * Does nothing by default, so a failure is dropped unless a hook is overridden; overriding
     * onFailure or onFailed without calling super ends the chain there.
     */
    public void onError(int code, String errorMsg) {
    }
}
