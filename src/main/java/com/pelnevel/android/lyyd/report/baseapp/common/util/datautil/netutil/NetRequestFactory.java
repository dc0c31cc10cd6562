/*
 * create makes session requests, which RequestDispatcher queues for the key and adds auth headers
 * to. The header variants make requests that carry only the headers given.
 */
package com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.netutil;

import com.pelnevel.android.lyyd.report.baseapp.work.lifemanager.user.UserCache;
import com.pelnevel.android.lyyd.report.baseapp.work.module.login.entity.UserEntity;

import java.util.HashMap;

/**
 * 创建网络请求
 */
public class NetRequestFactory {

    public static NetRequest create(String url) {
        return create(url, null);
    }

    /** jsonBody为空时是GET请求，否则POST这段JSON */
    public static NetRequest create(String url, String jsonBody) {
        NetRequest request = new NetRequest();
        request.url = url;
        // A null body makes RequestDispatcher.send leave the method at HttpURLConnection's
        // default, GET.
        request.body = jsonBody;
        return request;
    }

    /** 只带给定请求头、不需要会话密钥的请求 */
    public static NetRequest createRequest(HashMap<String, String> headers, String url) {
        return createRequestWithBody(headers, url, null);
    }

    public static NetRequest createRequestWithBody(HashMap<String, String> headers, String url, String body) {
        NetRequest request = create(url, body);
        request.headers.putAll(headers);
        // Setting auth to false keeps the request out of the key queue and stops auth headers from
        // being added.
        request.auth = false;
        return request;
    }

    /** 会话请求头：当前用户的Access-Token */
    public static HashMap<String, String> createHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        UserEntity user = UserCache.getUser();
        // With no user or no session key, the header is sent as an empty string, since send skips
        // only null values.
        headers.put("Access-Token", user == null || user.getSession_key() == null ? "" : user.getSession_key());
        return headers;
    }
}
