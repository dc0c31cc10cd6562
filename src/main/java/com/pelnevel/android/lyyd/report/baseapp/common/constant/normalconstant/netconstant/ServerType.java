/*
 * One-value enum whose base URL is read from NetEnvConfig on each call.
 */
package com.pelnevel.android.lyyd.report.baseapp.common.constant.normalconstant.netconstant;

/**
 * 服务器类型
 */
public enum ServerType {
    /** 当前学校的服务器 */
    SCHOOL;

    public String getBaseUrl() {
        return NetEnvConfig.getBaseUrl();
    }
}
