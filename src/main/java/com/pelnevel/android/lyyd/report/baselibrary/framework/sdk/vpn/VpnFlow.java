package com.pelnevel.android.lyyd.report.baselibrary.framework.sdk.vpn;

/**
 * vpn流程，由多个step组成
 * 提供统一的接口，方便于step的调用
 *
 */
public interface VpnFlow<T extends Enum> extends VpnStep {

    /**
     * 跳转到指定的状态
     *
     * @param state 枚举状态
     * @return 返回允许连续调用的Flow
     */
    VpnFlow<T> selectState(T state);

    /**
     * 前进到下一个状态并执行
     *
     * @param args
     */
    void advance(Object... args);


}
