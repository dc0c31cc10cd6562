/*
 * Callback with clazz set, so parse converts data into that class with Gson.
 */
package com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.netutil;

/**
 * 返回单个对象的请求回调
 */
public class ObjectResponseCallback<T> extends RequestCallback<T> {

    public ObjectResponseCallback(Class<T> clazz) {
        super(clazz);
    }
}
