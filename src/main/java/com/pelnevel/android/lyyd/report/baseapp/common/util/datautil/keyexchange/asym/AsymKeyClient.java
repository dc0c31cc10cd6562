/*
 * Sends the two key-exchange requests to the single endpoint from AsymKeyUrl and tells them apart
 * only by the Asym-Key header. The value public fetches the server's public key, and the value
 * private posts the encrypted client key as the request body. Results reach the caller's
 * RequestCallback through BaseNetRequest.execute.
 */
package com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.keyexchange.asym;

import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.keyexchange.AsymKeyUrl;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.netutil.BaseNetRequest;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.netutil.NetRequestFactory;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.netutil.RequestCallback;

import java.util.HashMap;

/**
 * 非对称密钥请求客户端
 * <p>
 */
public class AsymKeyClient extends BaseNetRequest implements AsymKeyApi {

    @Override
    public void requestPublicKey(RequestCallback callback) {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Asym-Key", "public");
        execute(NetRequestFactory.createRequest(headers, AsymKeyUrl.getAsymKeyUrl()), callback);
    }

    @Override
    public void requestPrivateKey(String keyContent, RequestCallback callback) {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Asym-Key", "private");
        // keyContent is the output of CryptoUtil.asymEncrypt in RandomKeyManager and is sent as
        // the body without further change.
        execute(NetRequestFactory.createRequestWithBody(headers, AsymKeyUrl.getAsymKeyUrl(), keyContent), callback);
    }
}
