package com.pelnevel.android.lyyd.report.baselibrary.framework.sdk.dao.net;

import android.app.Application;

import java.io.File;

/**
 * 网络数据交互对外接口
 */

@SuppressWarnings(value = {"rawtypes"})
public interface NetTaskApi {

    /**
     * 初始化{@link NetTaskApi}的实现类
     *
     * @param application
     */
    void init(Application application);


    /**
     * 请求文本类型的网络结果
     *
     * @param netRequest 请求参数
     * @param consumer   请求结果的回调
     */
    void requestText(NetRequest netRequest, NetCallback<String> consumer);


    /**
     * 文件下载接口
     *
     * @param fileApath  文件存放路径
     * @param netRequest 网络访问的请求参数
     * @param consumer   下载任务结果的回调
     */
    void downloadFile(String fileApath, NetRequest netRequest, NetCallback<File> consumer);

    /**
     * 终止{@link #downloadFile(String, NetRequest, NetCallback)}方法请求的下载任务
     */
    void stop();


    /**
     * 释放资源
     */
    void release();
}
