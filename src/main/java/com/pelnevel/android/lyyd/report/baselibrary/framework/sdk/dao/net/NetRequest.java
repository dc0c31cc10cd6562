/*
 * A plain mutable holder of public request fields; headers starts empty and cacheable starts true.
 */
package com.pelnevel.android.lyyd.report.baselibrary.framework.sdk.dao.net;

import java.util.HashMap;

/**
 * 网络请求参数：地址、请求头、请求体（JSON，为空时用GET）
 */
public class NetRequest {
    public String url;
    public HashMap<String, String> headers = new HashMap<>();
    public String body;
    /** 是否可以使用缓存的结果 */
    public boolean cacheable = true;
}
