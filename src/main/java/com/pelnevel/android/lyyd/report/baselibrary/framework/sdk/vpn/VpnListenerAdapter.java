/*
 * Supplies empty onSuccess and onFailure, so subclasses need only implement onFinished.
 */
package com.pelnevel.android.lyyd.report.baselibrary.framework.sdk.vpn;

public abstract class VpnListenerAdapter implements VpnController.VpnListener {
    @Override
    public void onSuccess() {
    }

    @Override
    public void onFailure() {
    }
}
