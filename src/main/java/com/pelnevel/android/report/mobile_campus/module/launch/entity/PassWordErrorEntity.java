/*
 * Exposes faildTime and isFirstTimeLogin as raw strings through getters only. Callers must parse
 * any number or flag from them.
 */
package com.pelnevel.android.report.mobile_campus.module.launch.entity;

import com.pelnevel.android.lyyd.report.baselibrary.framework.common.interfaces.IEntity;

/**
 * 密码错误时服务器在description里返回的信息
 */
public class PassWordErrorEntity implements IEntity {
    private String faildTime;
    private String isFirstTimeLogin;

    public String getFaildTime() {
        return faildTime;
    }

    public String getIsFirstTimeLogin() {
        return isFirstTimeLogin;
    }
}
