/*
 * Supplies the URL parts for the supervision listen endpoints: the context path from NetApiConfig,
 * the prefix api and the action superviseListen. getSchoolApiUrl passes a method name to the
 * inherited getUrl for the school server type.
 */
package com.pelnevel.android.lyyd.report.modules.supervise;

import com.pelnevel.android.lyyd.report.baseapp.common.constant.normalconstant.netconstant.BaseNetConstant;
import com.pelnevel.android.lyyd.report.baseapp.common.constant.normalconstant.netconstant.NetApiConfig;
import com.pelnevel.android.lyyd.report.baseapp.common.constant.normalconstant.netconstant.ServerType;

/**
 * 描 述： 督导模块网络接口配置
 */

public class SuperviseNetConfig extends BaseNetConstant {

    @Override
    public String getContextPath() {
        return NetApiConfig.CONTEXT_PATH;
    }

    /**
     * 获取接口地址
     */
    public String getSchoolApiUrl(String str_methodName){
        // Every listen-course call except fetchEvaluateInfo builds its URL through this method,
        // passing only its own method name.
        return super.getUrl(ServerType.SCHOOL, str_methodName);
    }

    @Override
    public String getApiPrefix() {
        return "api";
    }

    @Override
    public String getAction() {
        return "superviseListen";
    }
}
