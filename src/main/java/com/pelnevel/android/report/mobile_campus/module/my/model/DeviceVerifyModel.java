package com.pelnevel.android.report.mobile_campus.module.my.model;

import com.pelnevel.android.lyyd.report.baseapp.common.constant.normalconstant.netconstant.NetApiConfig;
import com.pelnevel.android.lyyd.report.baseapp.common.constant.normalconstant.netconstant.NetEnvConfig;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.netutil.NetRequestFactory;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.netutil.ObjectResponseCallback;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.netutil.RequestDispatcher;

/**
 * 询问服务器当前登录用户的设备是否已验证
 */
public class DeviceVerifyModel {

    private ObjectResponseCallback<Boolean> callback;

    public DeviceVerifyModel requestDeviceVerify(ObjectResponseCallback<Boolean> callback) {
        this.callback = callback;
        return this;
    }

    public void execute() {
        RequestDispatcher.dispatch(NetRequestFactory.create(
                NetEnvConfig.getBaseUrl() + "/" + NetApiConfig.API_PATH + "/user/deviceVerify"), callback);
    }
}
