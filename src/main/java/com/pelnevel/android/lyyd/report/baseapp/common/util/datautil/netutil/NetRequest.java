/*
 * Adds the fields that RequestDispatcher uses: it sets callback, passes tag back to every
 * callback, and reads auth to decide on queuing.
 */
package com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.netutil;

/**
 * 应用内的网络请求：带上回调与标记，密钥交换未完成时可以排队补发
 */
public class NetRequest extends com.pelnevel.android.lyyd.report.baselibrary.framework.sdk.dao.net.NetRequest {
    public RequestCallback callback;
    public Object tag;
    /** 需要带上会话密钥的请求（密钥交换自身的请求不需要） */
    public boolean auth = true;
}
