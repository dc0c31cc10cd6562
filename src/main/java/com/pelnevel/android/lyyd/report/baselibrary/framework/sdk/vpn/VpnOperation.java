package com.pelnevel.android.lyyd.report.baselibrary.framework.sdk.vpn;

/**
 * vpn 具体实现里的一个操作，即流程中的一个step
 */
@SuppressWarnings(value = {"rawtypes"})
public interface VpnOperation<T extends Enum> extends VpnStep {
}
