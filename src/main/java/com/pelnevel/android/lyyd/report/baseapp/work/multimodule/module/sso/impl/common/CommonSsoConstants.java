/*
 * Holds the single sign-on login endpoint.
 */
package com.pelnevel.android.lyyd.report.baseapp.work.multimodule.module.sso.impl.common;

import com.pelnevel.android.lyyd.report.baseapp.common.constant.normalconstant.netconstant.NetApiConfig;
import com.pelnevel.android.lyyd.report.baseapp.common.constant.normalconstant.netconstant.NetEnvConfig;

/**
 * 单点登录接口地址（当前学校的服务器）
 */
public class CommonSsoConstants {
    /**
     * Built once when the class loads, so a later change of base URL does not reach it, unlike
     * AvatarUrlHelper, which reads the base URL on each call.
     */
    public static final String LOGIN_URL = NetEnvConfig.getBaseUrl() + "/" + NetApiConfig.API_PATH + "/open/sso/login";
}
