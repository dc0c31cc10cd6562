package com.pelnevel.android.lyyd.report.baseapp.common.constant.normalconstant.netconstant;

/**
 * 接口路径
 */
public class NetApiConfig {
    /** 学校服务器上移动端接口的根路径 */
    public static final String API_PATH = "mobileapi_ydxy";
    /** 各模块接口的上下文路径 */
    public static final String CONTEXT_PATH = API_PATH;
}
