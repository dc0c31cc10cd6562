/*
 * Base for request callbacks: parse turns the reply's data into T for onSuccess, and the hooks are
 * empty apart from the finish chain.
 */
package com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.netutil;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

/**
 * 网络请求回调，都在主线程调用：onStart → onSuccess（code为"0"）或onFailure → onFinished。
 * 结束钩子只调用一次，onFinished默认转给onFinish，onFinish默认转给onComplete，
 * 子类覆盖其中任何一个名称都会收到。
 */
public class RequestCallback<T> {

    private static final Gson GSON = new Gson();

    /**
     * Null means there is no target type, and parse then returns the data as a string.
     */
    protected Class<T> clazz;

    public RequestCallback() {
    }

    public RequestCallback(Class<T> clazz) {
        this.clazz = clazz;
    }

    /** 把返回的data转成需要的类型 */
    @SuppressWarnings("unchecked")
    protected T parse(JsonElement data) {
        // Absent or JSON null data gives null, whatever T is.
        if (data == null || data.isJsonNull()) {
            return null;
        }
        if (clazz == null || clazz == String.class) {
            // A primitive gives its text and anything else gives its JSON: "abc" gives abc, and
            // {"a":1} gives {"a":1}. The cast is unchecked, so T must accept a String.
            return (T) (data.isJsonPrimitive() ? data.getAsString() : data.toString());
        }
        return GSON.fromJson(data, clazz);
    }

    public void onStart(Object tag) {
    }

    public void onSuccess(String code, String message, String description, T data, Object tag) {
    }

    public void onFailure(String code, String message, String description, Object tag) {
    }

    /** 网络异常（没有拿到服务器的回复） */
    public void onError(Object tag) {
    }

    public void onCancelled(String message, Object tag) {
    }

    public void onFinished(Object tag) {
        onFinish(tag);
    }

    public void onFinish(Object tag) {
        onComplete(tag);
    }

    public void onComplete(Object tag) {
    }
}
