/*
 * Obtains a shared symmetric key and a server-issued unique code before secured requests run, and
 * holds back requests that arrive in the meantime. ensureRandomKey checks UserCache and, when a
 * value is missing and no update is running, calls updateRandomKey. That method fetches the server
 * public key, posts a fresh secret encrypted with it, and decrypts the reply into the unique code.
 * Requests queued with addPendingRequest are then dispatched as one batch of successes or
 * failures. keyState marks a running update, lastKeyTime limits how soon resetRandomKey may
 * discard keys, and getAuthHeaders builds request headers from the stored pair.
 */
package com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.keyexchange;

import android.text.TextUtils;

import com.pelnevel.android.lyyd.report.baseapp.common.util.crypto.CryptoUtil;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.keyexchange.asym.AsymKeyApi;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.keyexchange.asym.AsymKeyClient;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.netutil.NetRequest;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.netutil.NetRequestFactory;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.netutil.RequestCallback;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.netutil.RequestDispatcher;
import com.pelnevel.android.lyyd.report.baseapp.work.lifemanager.user.UserCache;
import com.pelnevel.android.lyyd.report.baselibrary.framework.sdk.vpn.VpnManager;
import com.pelnevel.android.lyyd.report.baselibrary.framework.util.JsonUtil;
import com.pelnevel.android.lyyd.report.baselibrary.framework.util.AppLogger;

import java.util.HashMap;
import java.util.Stack;

/**
 * 密钥交换管理类
 * <p>
 * 流程：获取服务端公钥，生成随机对称密钥并用公钥加密后提交，
 * 解密返回结果得到唯一码，保存随机密钥和唯一码后继续执行挂起的请求。
 * <p>
 */

public class RandomKeyManager {

    // 0：未在获取密钥；1：正在获取密钥
    public static volatile int keyState = 0;
    /**
     * Guards the re-check and start in ensureRandomKey, so two threads that both see a missing key
     * start only one exchange through that method.
     */
    private static final Object stateLock = new Object();   // 状态锁

    private static AsymKeyApi asymKeyApi = new AsymKeyClient();

    // 等待密钥的网络请求栈
    private static final Object stackLock = new Object();
    /**
     * Holds requests waiting for a key; every access in this class takes stackLock.
     */
    private static volatile Stack<NetRequest> pendingRequests = new Stack<>();

    // 上一次获取密钥成功时间
    private static long lastKeyTime = 0l;
    // 随机密钥有效时间 单位 ms
    private static long keyTimeoutMs = 15 * 1000;

    /**
     * 添加挂起的请求数据到请求栈
     *
     * @param request
     */
    public static void addPendingRequest(NetRequest request) {
        synchronized (stackLock) {
            pendingRequests.push(request);
        }
    }

    /**
     * 取挂起的请求数据并清空栈
     *
     * @return
     */
    public static Stack<NetRequest> takePendingRequests() {
        synchronized (stackLock) {
            // The copy is returned and the shared stack is cleared under the same lock, so a
            // request pushed concurrently lands in exactly one batch.
            Stack<NetRequest> cloneRequests = (Stack<NetRequest>) pendingRequests.clone();
            pendingRequests.clear();
            return cloneRequests;
        }
    }

    /**
     * 清空请求栈
     */
    public static void clearPendingRequests() {
        synchronized (stackLock) {
            pendingRequests.clear();
        }
    }

    /**
     * 重置随机密钥
     * <p>
     * 重置流程：
     * 1)置空当前随机密钥和获取密钥唯一码
     * 2)重新从服务器拉取新的随机密钥和唯一码
     */
    public static void resetRandomKey() {
        // Reset proceeds only when no update runs and the key is expired or was never obtained.
        // For example, a key obtained at 1000 ms is kept until after 16000 ms. The method then
        // clears both UserCache values before ensureRandomKey checks them.
        if (keyState != 0 || !isKeyExpired()) {
            // 正在获取或密钥未过期时不重置
            AppLogger.d(RandomKeyManager.class, "resetRandomBase64AESKey()   GETKEY_STATE is not GETKEY_STATE_NOTGETTING");
            return;
        }

        // 重置
        UserCache.setRandomBase64AesKey("");
        UserCache.setOnlyCode("");

        // 请求非对称密钥
        ensureRandomKey();
    }

    /**
     * 判断随机密钥是否过期
     *
     * @return
     */
    private static boolean isKeyExpired() {
        // The comparison is strict: with lastKeyTime 1000 and keyTimeoutMs 15000, a call at 16000
        // returns false and one at 16001 returns true. A lastKeyTime of 0 means no key was ever
        // obtained and always counts as expired.
        return lastKeyTime == 0 ? true : (System.currentTimeMillis() - lastKeyTime > keyTimeoutMs);
    }

    /**
     * 确保随机密钥和唯一码已存在
     * 缺失时启动密钥更新（未在更新中时）并返回 false。
     *
     * @return
     */
    public static boolean ensureRandomKey() {
        // 随机密钥或唯一码缺失时需更新密钥
        if (UserCache.isRandomKeyEmpty() || UserCache.isOnlyCodeEmpty()) {
            // The lock-free check above keeps the common case, where the key is present, cheap;
            // this second check under stateLock catches a key that another thread stored in
            // between.
            synchronized (stateLock) {
                // double check
                if (UserCache.isRandomKeyEmpty() || UserCache.isOnlyCodeEmpty()) {
                    // 没有更新中，则立即更新
                    if (keyState == 0) {
                        // updateRandomKey sets keyState to 1 before it returns, still inside the
                        // lock, so later callers only return false instead of starting a second
                        // exchange.
                        startKeyUpdate();
                    }
                    // False means the key is not ready yet, even when this call started the
                    // update.
                    return false;
                } else {
                    return true;
                }
            }
        } else {
            return true;
        }
    }

    /**
     * 开始请求非对称密钥
     */
    private static void startKeyUpdate() {
        // Passes no KeyUpdateCallback, so the outcome is reported only through the pending request
        // stack.
        updateRandomKey(null);
    }

    /**
     * Lets a direct caller of updateRandomKey learn the outcome; each outcome path first flushes
     * the pending stack and then calls it.
     */
    public interface KeyUpdateCallback {
        public void onSuccess();

        public void onFailure();
    }

    /**
     * 更新随机密钥
     * <p>
     * 更新流程
     * 1，获取服务端提供的公钥
     * 2，生成随机密钥，编码后用公钥加密并提交
     * 3，用随机密钥解密返回结果得到唯一码，两者一并保存
     *
     * @param keyUpdateCallback
     */

    public static void updateRandomKey(final KeyUpdateCallback keyUpdateCallback) {
        // 设置正在更新随机密钥
        keyState = 1;

        // 获取公钥
        asymKeyApi.requestPublicKey(new RequestCallback<String>(String.class) {
            // keyState is not reset here: for this first request the cancel and failure handlers
            // reset it, and on success the second request takes over.
            @Override
            public void onFinish(Object o) {

            }

            @Override
            public void onCancelled(String msg, Object tag) {
                super.onCancelled(msg, tag);
                // keyState is cleared before failing the queue, so the next ensureRandomKey call
                // can start a new exchange.
                keyState = 0;
                failPendingRequests(keyUpdateCallback);
            }

            @Override
            public void onFailure(String statusCode, String statusMsg, String errorMsg, Object tag) {
                AppLogger.log(18, "异常5：getPublicKey");
                keyState = 0;
                AppLogger.d(RandomKeyManager.class, statusMsg);
                failPendingRequests(keyUpdateCallback);
            }

            @Override
            public void onSuccess(String statusCode, String statusMsg, String info, String data, Object tag) {
                // 存在未连接的Vpn时开启隧道
                if (VpnManager.hasInstance() && !VpnManager.isConnected()) {
                    VpnManager.setVpnActive(true);

                }

                // data carries the server public key, which is passed on as the encryption key for
                // the client secret.
                exchangeRandomKey(data, keyUpdateCallback);

            }

        });
    }

    private static void exchangeRandomKey(String publicKey, final KeyUpdateCallback keyUpdateCallback) {
        try {
            // 生成随机对称密钥
            String secretKey = CryptoUtil.generateRandomKey();

            // 对随机密钥进行非对称加密
            HashMap<String, String> privateMap = new HashMap<>();
            // The secret is wrapped as a JSON object with the single field sk, then encoded,
            // Base64-encoded and finally encrypted with the server public key, in that order.
            privateMap.put("sk", secretKey);

            String base64Str = CryptoUtil.encode(JsonUtil.toJson(privateMap));

            base64Str = CryptoUtil.encodeBase64(base64Str);

            // 非对称加密
            String asymStr = CryptoUtil.asymEncrypt(base64Str, publicKey);

            // 获取私钥
            asymKeyApi.requestPrivateKey(asymStr, new RequestCallback<String>(String.class) {
                @Override
                public void onSuccess(String statusCode, String statusMsg, String info, String data, Object tag) {
                    try {
                        // 解密得到唯一码，保存随机密钥和唯一码
                        String onlyCode = CryptoUtil.decrypt(data, secretKey);
                        if (TextUtils.isEmpty(secretKey) || TextUtils.isEmpty(onlyCode)) {
                            failPendingRequests(keyUpdateCallback);
                        } else {
                            UserCache.setRandomBase64AesKey(secretKey);
                            UserCache.setOnlyCode(onlyCode);
                            // This timestamp starts the 15-second window during which
                            // resetRandomKey refuses to discard this key.
                            lastKeyTime = System.currentTimeMillis();
                            // 执行挂起的网络请求
                            succeedPendingRequests(keyUpdateCallback);
                        }
                    } catch (Exception e) {
                        // A decryption exception fails the queue in the same way as a server
                        // error.
                        e.printStackTrace();
                        AppLogger.log(18, "异常3：getPublicKey");
                        AppLogger.d(RandomKeyManager.class, e.toString());
                        failPendingRequests(keyUpdateCallback);
                    }

                }

                /**
                 * 取消时，挂起的请求按失败处理
                 */
                @Override
                public void onCancelled(String msg, Object tag) {
                    super.onCancelled(msg, tag);
                    AppLogger.d(RandomKeyManager.class, "updaterandomkey failed msg=" + msg + ",result= Cancelled");
                    failPendingRequests(keyUpdateCallback);
                }

                @Override
                public void onFailure(String statusCode, String statusMsg, String errorMsg, Object tag) {
                    AppLogger.d(RandomKeyManager.class, "updaterandomkey failed msg=" + statusMsg + ",result=" + errorMsg);
                    failPendingRequests(keyUpdateCallback);
                }

                @Override
                public void onFinish(Object tag) {
                    // For this second request keyState is cleared in onFinish rather than in the
                    // outcome handlers, so a new exchange can start only after this callback runs.
                    keyState = 0;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            // An encryption error stops before the second request goes out, so keyState is cleared
            // here; no response handler would clear it otherwise.
            keyState = 0;
            failPendingRequests(keyUpdateCallback);

        }
    }


    /**
     * 将栈中的请求失败
     *
     * @param keyUpdateCallback
     */
    private static void failPendingRequests(KeyUpdateCallback keyUpdateCallback) {
        // Taking the batch empties the shared stack first, so requests queued while these
        // callbacks run wait for the next exchange outcome.
        Stack<NetRequest> requests = takePendingRequests();
        if (requests == null) {
            return;
        }
        // Stack iterates from bottom to top, so requests are failed in the order they were added,
        // not last-in-first-out.
        for (NetRequest request : requests) {
            // A request without a callback has no one to notify and is simply dropped from the
            // queue.
            if (request == null || request.callback == null) {
                continue;
            }
            // 通知挂起的请求失败
            RequestDispatcher.dispatchFailure(request.callback, request.tag);
        }

        // 错误通知
        if (keyUpdateCallback != null) {
            // The update's own callback is told last, after every queued request.
            keyUpdateCallback.onFailure();
        }
    }

    /**
     * 继续执行栈中挂起的请求
     *
     * @param keyUpdateCallback
     */
    private static void succeedPendingRequests(KeyUpdateCallback keyUpdateCallback) {
        Stack<NetRequest> requests = takePendingRequests();
        if (requests == null) {
            return;
        }

        // Uses the same order as failPendingRequests: queued requests are resumed oldest first
        // through RequestDispatcher.dispatchSuccess.
        for (NetRequest request : requests) {

            if (request == null || request.callback == null) {
                continue;
            }

            // 继续执行挂起的请求
            RequestDispatcher.dispatchSuccess(request.callback, request.tag);
        }

        // 成功通知
        if (keyUpdateCallback != null) {
            // Called only after the key and unique code are stored, so the callback can read them
            // from UserCache.
            keyUpdateCallback.onSuccess();
        }
    }

    /**
     * 构建授权报头
     * 用随机密钥加密 Access-Token，并加入唯一码
     *
     * @return
     */
    public static HashMap<String, String> getAuthHeaders() {
        // map stays null if createHeaders throws; a later exception returns the map as far as it
        // was filled, possibly without Unique-Code.
        HashMap<String, String> map = null;
        try {
            // Both values come from the last successful exchange: the key encrypts the token, and
            // the unique code is sent as a plain header beside it.
            String key = UserCache.getRandomBase64AesKey(null, false);
            String uniqueCode = UserCache.getOnlyCode();

            map = NetRequestFactory.createHeaders();

            // 对 token 进行加密
            String token = map.get("Access-Token");
            // An empty or missing token is left as it is; only a present token is replaced by its
            // encrypted form.
            if (!TextUtils.isEmpty(token)) {
                map.put("Access-Token", CryptoUtil.encrypt(token, key));
            }

            map.put("Unique-Code", uniqueCode);
        } catch (Exception e) {
            AppLogger.d(RandomKeyManager.class, "");

        }
        return map;
    }


}
