/*
 * dispatch turns any base request into an app NetRequest. A request needing the session key is
 * parked in WAITING until UserCache returns a non-empty key; otherwise RandomKeyManager's auth
 * headers are added, onStart is posted and deliver runs on a worker. deliver sends over
 * HttpURLConnection, reads code, message and description, and posts onSuccess or onFailure, each
 * followed by onFinished. dispatchSuccess resends a parked request, and dispatchFailure ends it
 * with code -2.
 */
package com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.netutil;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.keyexchange.RandomKeyManager;
import com.pelnevel.android.lyyd.report.baseapp.work.lifemanager.user.UserCache;
import com.pelnevel.android.lyyd.report.baselibrary.framework.util.ThreadUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 在后台线程发送请求，在主线程回调。回复是 {"code","message","description","data"}。
 * 需要会话密钥而密钥还没有交换好的请求先排队，交换完成后补发。
 */
public class RequestDispatcher {

    /**
     * At most four requests run at once, and further ones wait in the pool's unbounded queue.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4);
    /** 等待密钥的请求，按回调找回 */
    private static final Map<RequestCallback, NetRequest> WAITING = new IdentityHashMap<>();

    public static <T> void dispatch(com.pelnevel.android.lyyd.report.baselibrary.framework.sdk.dao.net.NetRequest request,
                                    final RequestCallback<T> callback) {
        final NetRequest netRequest = toAppRequest(request, callback);
        if (netRequest.auth) {
            // 先登记，密钥交换随时可能完成并补发
            synchronized (WAITING) {
                // WAITING compares callbacks by identity, so a second parked request with the same
                // callback replaces the first.
                WAITING.put(callback, netRequest);
            }
            // An empty key leaves the request parked for dispatchSuccess or dispatchFailure, and
            // onStart isn't posted yet.
            if ("".equals(UserCache.getRandomBase64AesKey(netRequest, true))) {
                return;
            }
            synchronized (WAITING) {
                // The key is ready, so a later dispatchSuccess for this callback finds nothing to
                // resend.
                WAITING.remove(callback);
            }
        }
        // A copy keeps auth headers out of the request object, so a resent request doesn't carry
        // old ones.
        final HashMap<String, String> headers = new HashMap<>(netRequest.headers);
        if (netRequest.auth) {
            HashMap<String, String> auth = RandomKeyManager.getAuthHeaders();
            if (auth != null) {
                headers.putAll(auth);
            }
        }
        // A parked request gets onStart only when it is resent, and never if dispatchFailure ends
        // it.
        onMain(new Runnable() {
            @Override
            public void run() {
                callback.onStart(netRequest.tag);
            }
        });
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                deliver(netRequest, headers, callback);
            }
        });
    }

    /**
     * App requests are reused as they are. A base request is copied into a new one whose tag is
     * null and whose auth stays true, and both kinds get the given callback.
     */
    private static NetRequest toAppRequest(com.pelnevel.android.lyyd.report.baselibrary.framework.sdk.dao.net.NetRequest request, RequestCallback callback) {
        NetRequest netRequest;
        if (request instanceof NetRequest) {
            netRequest = (NetRequest) request;
        } else {
            netRequest = new NetRequest();
            netRequest.url = request.url;
            netRequest.body = request.body;
            netRequest.headers.putAll(request.headers);
            netRequest.cacheable = request.cacheable;
        }
        netRequest.callback = callback;
        return netRequest;
    }

    private static <T> void deliver(NetRequest request, Map<String, String> headers, final RequestCallback<T> callback) {
        final Object tag = request.tag;
        try {
            String reply = send(request, headers);
            // A reply that isn't a JSON object throws here and ends as the -1 failure below.
            JsonObject json = JsonParser.parseString(reply).getAsJsonObject();
            final String code = string(json, "code");
            final String message = string(json, "message");
            final String description = string(json, "description");
            // Only code "0" succeeds; a numeric 0 passes as "0", while "00" or a missing code
            // fails.
            if ("0".equals(code)) {
                // parse runs on the worker, so a Gson error is caught below and onSuccess never
                // runs.
                final T data = callback.parse(json.get("data"));
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(code, message, description, data, tag);
                        callback.onFinished(tag);
                    }
                });
            } else {
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(code, message, description, tag);
                        callback.onFinished(tag);
                    }
                });
            }
        } catch (final Exception e) {
            onMain(new Runnable() {
                @Override
                public void run() {
                    // Covers errors from send, JSON parsing and parse; a null exception message
                    // becomes "null".
                    callback.onFailure("-1", "网络连接失败，请稍后再试", String.valueOf(e.getMessage()), tag);
                    callback.onError(tag);
                    callback.onFinished(tag);
                }
            });
        }
    }

    private static String send(NetRequest request, Map<String, String> headers) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        connection.setUseCaches(request.cacheable);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            if (header.getValue() != null) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        try {
            if (request.body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(request.body.getBytes("UTF-8"));
                }
            }
            // For status 400 and above the error body is read, so a server's JSON error reply
            // still reaches onFailure with its own code.
            InputStream in = connection.getResponseCode() >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (in == null) {
                // A response with no body at all becomes an IOException reading "HTTP" plus the
                // status, and ends as the -1 failure.
                throw new java.io.IOException("HTTP " + connection.getResponseCode());
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            try {
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
            } finally {
                in.close();
            }
            return bytes.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    /**
     * A missing or JSON null field gives "", a primitive gives its text (0 gives "0"), and objects
     * or arrays give their JSON.
     */
    private static String string(JsonObject json, String name) {
        JsonElement element = json.get(name);
        if (element == null || element.isJsonNull()) {
            return "";
        }
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }

    private static void onMain(Runnable runnable) {
        ThreadUtils.execute(runnable);
    }

    /** 密钥交换完成：补发排队的请求 */
    public static void dispatchSuccess(RequestCallback callback, Object tag) {
        NetRequest request;
        synchronized (WAITING) {
            request = WAITING.remove(callback);
        }
        if (request != null) {
            // The request still has auth set, so dispatch parks it again and asks for the key
            // before sending.
            dispatch(request, callback);
        }
    }

    /** 密钥交换失败：排队的请求以失败结束 */
    public static void dispatchFailure(final RequestCallback callback, final Object tag) {
        synchronized (WAITING) {
            // onFailure and onFinished are posted even when nothing was parked for this callback.
            WAITING.remove(callback);
        }
        onMain(new Runnable() {
            @Override
            public void run() {
                callback.onFailure("-2", "安全密钥获取失败，请稍后再试", "", tag);
                callback.onFinished(tag);
            }
        });
    }
}
