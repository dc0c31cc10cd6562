/*
 * Subclasses give the API prefix and action, and getUrl joins them with the server base,
 * NetApiConfig.CONTEXT_PATH and the method.
 */
package com.pelnevel.android.lyyd.report.baseapp.common.constant.normalconstant.netconstant;

/**
 * 模块接口地址：服务器/上下文路径/接口前缀/模块/方法
 */
public abstract class BaseNetConstant {

    public String getContextPath() {
        return NetApiConfig.CONTEXT_PATH;
    }

    public abstract String getApiPrefix();

    public abstract String getAction();

    public String getUrl(ServerType type, String method) {
        return buildUrl(type, getContextPath(), getApiPrefix(), getAction(), method);
    }

    public String buildUrl(ServerType type, String contextPath, String apiPrefix, String action, String method) {
        StringBuilder url = new StringBuilder(type.getBaseUrl());
        for (String part : new String[]{contextPath, apiPrefix, action, method}) {
            // Null or empty parts are skipped so that no double slash appears. For example, base
            // B, context mobileapi_ydxy, prefix "", action user and method login give
            // B/mobileapi_ydxy/user/login.
            if (part != null && part.length() > 0) {
                url.append('/').append(part);
            }
        }
        return url.toString();
    }
}
