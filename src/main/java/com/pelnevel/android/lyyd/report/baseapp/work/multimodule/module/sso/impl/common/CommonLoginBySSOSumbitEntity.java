/*
 * Single sign-on login parameters: user id, app id, token and signature, on top of the school code
 * and client type.
 */
package com.pelnevel.android.lyyd.report.baseapp.work.multimodule.module.sso.impl.common;

import com.pelnevel.android.lyyd.report.baseapp.work.module.login.entity.InitSumbitCommonEntity;

/**
 * 单点登录提交的参数
 */
public class CommonLoginBySSOSumbitEntity extends InitSumbitCommonEntity {

    /**
     * These fields are write-only here; pass the object through
     * InitSumbitCommonEntity.initSumbitEntity to fill the inherited fields.
     */
    private String userId;
    private String appId;
    private String token;
    private String signature;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
