package com.pelnevel.android.report.mobile_campus.commond.jpush;

import java.io.Serializable;

/**
 * 推送消息附带的参数，随启动页传给主页
 */
public class JPushExtraBean implements Serializable {
}
