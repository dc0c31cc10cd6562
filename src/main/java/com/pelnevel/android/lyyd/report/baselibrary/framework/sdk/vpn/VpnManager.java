/*
 * Holds one process-wide AbstractVpnController and a volatile flag saying whether the VPN is
 * active. createInstance builds the controller by reflection from a class, and getInstance hands
 * it out. isConnected is true only when the controller reports logged in and the flag is set.
 */
package com.pelnevel.android.lyyd.report.baselibrary.framework.sdk.vpn;

import com.pelnevel.android.lyyd.report.baselibrary.framework.sdk.vpn.flow.AbstractVpnController;
import com.pelnevel.android.lyyd.report.baselibrary.framework.util.AppLogger;

/**
 * vpn 管理类
 *
 */
public class VpnManager {


    private static volatile boolean vpnActive;

    private static volatile AbstractVpnController instance;

    /**
     * Uses double-checked locking, so only the first successful call creates the controller, and
     * later calls keep it even when they pass another class. newInstance needs an accessible
     * no-argument constructor. If construction throws, the error is only logged, instance stays
     * null, and a later call may try again.
     */
    public static <T extends AbstractVpnController> void createInstance(Class<T> clz) {
        if (clz == null) {
            return;
        }
        if (instance == null) {
            synchronized (VpnManager.class) {
                if (instance == null) {
                    try {
                        instance = clz.newInstance();
                    } catch (Exception e1) {
                        AppLogger.log(VpnManager.class, "vpn实现类初始化异常");
                    }
                }
            }
        }
    }

    public static AbstractVpnController getInstance() {
        return instance;
    }

    public static boolean hasInstance() {
        return instance != null;
    }

    /**
     * Calls into the controller, so createInstance must have succeeded before this is used.
     */
    public static boolean isConnected() {
        return VpnManager.getInstance().isLoggedIn() && vpnActive;
    }

    public static void setVpnActive(boolean vpnActive) {
        VpnManager.vpnActive = vpnActive;

    }
}
