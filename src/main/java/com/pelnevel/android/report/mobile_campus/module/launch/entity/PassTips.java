/*
 * Tip fields for the login page, read as public fields. Splitting each value at ";" into its two
 * parts is up to the caller.
 */
package com.pelnevel.android.report.mobile_campus.module.launch.entity;

import com.pelnevel.android.lyyd.report.baselibrary.framework.common.interfaces.IEntity;

/**
 * 登录页提示：输入框提示"账号;密码"，忘记密码和账号申诉为"文字;网址"
 */
public class PassTips implements IEntity {
    public String lyyd3_pass_tip;
    public String lyyd3_forget_pass;
    public String lyyd3_account_appeal;
}
