package com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.keyexchange.asym;

import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.netutil.RequestCallback;

/**
 * 非对称密钥请求接口
 * <p>
 */
public interface AsymKeyApi {
    /**
     * 获取服务端给的公钥(非对称)
     *
     * @param callback
     */
    public void requestPublicKey(RequestCallback<String> callback);

    /**
     * 将用公钥非对称加密后的约定密钥提交给服务器
     *
     * @param keyContent 用公钥加密后的约定密钥内容
     * @param callback
     */
    public void requestPrivateKey(String keyContent, RequestCallback<String> callback);
}
