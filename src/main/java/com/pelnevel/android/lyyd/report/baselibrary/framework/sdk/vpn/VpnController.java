/*
 * Declares the VPN operations the rest of the package relies on: logging in with credentials,
 * asking whether the VPN is running, needs credentials or is logged in, cancelling, and prompting
 * the user to connect or disconnect. VpnListener reports the outcome of a flow. In
 * AbstractVpnController each listener gets onSuccess or onFailure, then onFinished.
 */
package com.pelnevel.android.lyyd.report.baselibrary.framework.sdk.vpn;

import android.content.Intent;

/**
 * vpn管家，提供一系列接口
 *
 */
public interface VpnController {

    /**
     * 监听vpn流程执行的结果
     */
    interface VpnListener {

        /**
         * 流程结束，不论成功与否，该方法都会被回调
         */
        void onFinished();

        /**
         * 流程执行成功
         */
        void onSuccess();

        /**
         * 流程执行失败
         */
        void onFailure();
    }


    /**
     * 执行登录操作，连接vpn
     */
    void login(String account, String password);

    /**
     * @return 返回vpn是否正在运行
     */
    boolean isVpnRunning();


    /**
     * 判断登录vpn是否需要账号信息
     *
     * @return 返回是否需要账号登录
     */
    boolean isLoginRequired();

    /**
     * 判断是否已登录vpn
     */
    boolean isLoggedIn();


    /**
     * 取消当前vpn所有的行为流程
     */
    void cancel();

    /**
     * 提示连接vpn
     */
    void promptConnect();

    /**
     * 提示断开vpn
     */
    void promptDisconnect();

    /**
     * VpnOperateActivity forwards every onActivityResult it receives here, with the same three
     * values.
     */
    void onVpnResult(int requestCode, int resultCode, Intent data);
}
