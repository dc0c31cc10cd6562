/*
 * Each load method builds a request URL, stores it with its callback and returns this, so execute
 * can be chained; execute then hands the stored pair to BaseNetRequest. One presenter holds only
 * the last prepared request, so a second load before execute replaces the first.
 */
package com.pelnevel.android.report.mobile_campus.module.main.presenter;

import com.pelnevel.android.lyyd.report.baseapp.common.constant.normalconstant.netconstant.NetApiConfig;
import com.pelnevel.android.lyyd.report.baseapp.common.constant.normalconstant.netconstant.NetEnvConfig;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.netutil.BaseNetRequest;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.netutil.ListResponseCallback;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.netutil.NetRequest;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.netutil.NetRequestFactory;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.netutil.ObjectResponseCallback;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.netutil.RequestCallback;
import com.pelnevel.android.report.mobile_campus.module.main.entity.MainList;
import com.pelnevel.android.report.mobile_campus.module.main.entity.MainTab;

/**
 * 主页标签与标签页入口的请求，先设置再execute
 */
public class MainTabPresenter extends BaseNetRequest {

    private NetRequest request;
    private RequestCallback callback;

    /** 当前用户的标签 */
    public MainTabPresenter loadTabs(ListResponseCallback<MainTab> callback) {
        return prepare("main/tabs", callback);
    }

    /** 一个标签页的应用入口 */
    public MainTabPresenter loadList(String tabId, ObjectResponseCallback<MainList> callback) {
        // For tabId "2" the method becomes main/list?tabId=2, which is appended after the base URL
        // and the API path.
        return prepare("main/list?tabId=" + tabId, callback);
    }

    private MainTabPresenter prepare(String method, RequestCallback callback) {
        // Both fields are overwritten, so loadTabs or loadList must run before execute.
        this.request = NetRequestFactory.create(NetEnvConfig.getBaseUrl() + "/" + NetApiConfig.API_PATH + "/" + method);
        this.callback = callback;
        return this;
    }

    /**
     * Unchecked because callback is kept as a raw RequestCallback.
     */
    @SuppressWarnings("unchecked")
    public void execute() {
        execute(request, callback);
    }
}
