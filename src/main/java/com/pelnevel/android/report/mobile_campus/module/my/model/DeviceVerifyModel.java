/*
 * requestDeviceVerify only stores the callback and returns this. execute reads the device's
 * ANDROID_ID and sends it to the verify endpoint through BaseNetRequest, so the two calls must go
 * in that order.
 */
package com.pelnevel.android.report.mobile_campus.module.my.model;

import android.provider.Settings;

import com.pelnevel.android.lyyd.report.baseapp.common.constant.normalconstant.netconstant.NetApiConfig;
import com.pelnevel.android.lyyd.report.baseapp.common.constant.normalconstant.netconstant.NetEnvConfig;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.netutil.BaseNetRequest;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.netutil.NetRequestFactory;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.netutil.ObjectResponseCallback;
import com.pelnevel.android.lyyd.report.baselibrary.framework.BaselibarayApplication;

/**
 * 设备校验：当前设备是否是该账号已验证过的设备
 */
public class DeviceVerifyModel extends BaseNetRequest {

    private ObjectResponseCallback<Boolean> callback;

    public DeviceVerifyModel requestDeviceVerify(ObjectResponseCallback<Boolean> callback) {
        this.callback = callback;
        return this;
    }

    public void execute() {
        // Read on every execute from the application's content resolver, not kept between calls.
        String deviceId = Settings.Secure.getString(BaselibarayApplication.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
        // With id abc the URL ends in /my/device/verify?deviceId=abc.
        execute(NetRequestFactory.create(NetEnvConfig.getBaseUrl() + "/" + NetApiConfig.API_PATH + "/my/device/verify?deviceId=" + deviceId), callback);
    }
}
