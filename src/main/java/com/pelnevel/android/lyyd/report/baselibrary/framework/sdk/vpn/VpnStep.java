package com.pelnevel.android.lyyd.report.baselibrary.framework.sdk.vpn;

/**
 * 流程的每一个步骤，vpn的行为
 * 统统以步骤来驱动
 *
 */
public interface VpnStep<T extends Enum> {

    /**
     * 执行该步骤
     *
     * @param args
     */
    void execute(Object... args);

    /**
     * 返回步骤所对应的值
     *
     * @return 返回当前步骤对应的枚举值
     */
    T getState();

}
