/*
 * Generic callback carrying either a typed result or the exception that ended the task.
 */
package com.pelnevel.android.lyyd.report.baselibrary.framework.sdk.dao.net;

/**
 * 网络任务结果回调
 */
public interface NetCallback<T> {
    void onResult(T result);

    void onError(Exception e);
}
