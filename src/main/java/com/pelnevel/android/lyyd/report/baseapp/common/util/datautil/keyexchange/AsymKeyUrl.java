/*
 * Builds the key-exchange endpoint from the environment base URL and the API path; the public-key
 * and private-key requests in AsymKeyClient both use this one URL.
 */
package com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.keyexchange;

import com.pelnevel.android.lyyd.report.baseapp.common.constant.normalconstant.netconstant.NetApiConfig;
import com.pelnevel.android.lyyd.report.baseapp.common.constant.normalconstant.netconstant.NetEnvConfig;

public class AsymKeyUrl {
    /**
     * 非对称密钥接口地址
     *
     * @return
     */
    public static final String getAsymKeyUrl() {
        return NetEnvConfig.getBaseUrl() + "/" + NetApiConfig.API_PATH + "/open/security/asym/key";
    }
}
