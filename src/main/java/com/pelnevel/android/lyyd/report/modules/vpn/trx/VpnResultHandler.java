/*
 * Receives the SSL VPN SDK's asynchronous results, one call per finished operation, and turns each
 * into a step of the TRX controller's sequence. The operation classes send requests through the
 * static helper in BaseOperation. InitOperation registers that class's shared handler instance as
 * the SDK result listener. Each result is dispatched on its operation type: a success usually
 * calls the controller's advance(), a failure calls failAllListeners(), and a started service or
 * completed logout calls finishAllListeners(). Server configuration and the resource list are kept
 * in fields between callbacks because later results read them.
 */
package com.pelnevel.android.lyyd.report.modules.vpn.trx;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.pelnevel.android.lyyd.report.baselibrary.framework.sdk.vpn.VpnManager;
import com.pelnevel.android.lyyd.report.modules.vpn.trx.constant.TRXVpnState;
import com.pelnevel.android.lyyd.report.modules.vpn.trx.operation.BaseOperation;
import com.topsec.sslvpn.IVPNHelper;
import com.topsec.sslvpn.OnAcceptResultListener;
import com.topsec.sslvpn.datadef.BaseCaptchaInfo;
import com.topsec.sslvpn.datadef.BaseResourceInfo;
import com.topsec.sslvpn.datadef.SecurityConfig;
import com.topsec.sslvpn.datadef.ServiceAuthCfg;
import com.topsec.sslvpn.datadef.VPNStaus;
import com.topsec.sslvpn.datadef.eOperateType;

public class VpnResultHandler implements OnAcceptResultListener {
    /**
     * Reset to false at the start of every callback. A branch sets it once it has reported the
     * outcome to the controller, and a callback that ends with it still false fails all listeners.
     */
    private boolean handled;
    /**
     * Fetched lazily from the VpnManager singleton on the first callback and cast to
     * TrxVpnController, so the manager's instance must be of that type.
     */
    private TrxVpnController controller;
    /**
     * Server configuration from the last successful config result that carried data. A later login
     * failure reads its captcha type; it stays null until such a result arrives.
     */
    private ServiceAuthCfg authConfig;
    private SecurityConfig securityConfig;
    /**
     * Resource array from the last successful resource result; it is kept after the callback
     * returns.
     */
    private BaseResourceInfo[] resources;

    /**
     * Builds a status text in msg, notifies the controller according to the operation type and
     * return code, then appends error detail for negative codes. Most branches treat 0 as success,
     * while a few only treat negative codes as failure.
     */
    @Override
    public void onAcceptExecResultListener(int operateType, int nReturnValue, Object oResultData, Object oErrorData) {
        String msg = null;
        handled = false;
        if (controller == null) {
            controller = (TrxVpnController) VpnManager.getInstance();
        }
        // The static helper assigned by InitOperation, used here to turn return codes into text
        // and to send follow-up requests.
        IVPNHelper helper = BaseOperation.helper;
        eOperateType type = eOperateType.valueOf(operateType);
        switch (type) {
            case OPERATION_GET_SERVERCFG:
                if (nReturnValue == 0x0) {
                    // Result data is optional: without it the config step still counts as a
                    // success and advances.
                    if (oResultData != null) {
                        authConfig = (ServiceAuthCfg) oResultData;

                        switch (authConfig.m_ectCaptchaType) {
                            case GID_TYPE_OFF:
                                msg = "获取服务器配置成功，无验证码";
                                break;
                            case GID_TYPE_ON:
                                msg = "获取服务器配置成功，有验证码";
                                break;
                            case GID_TYPE_AUTO:
                                msg = "获取服务器配置成功，验证码自动启用";
                                break;
                        }
                    } else {
                        msg = "获取服务器配置成功!";
                    }
                    controller.advance();
                    handled = true;
                } else {
                    msg = "获取服务端配置失败，返回：" + helper.getErrorInfoByCode(nReturnValue);
                    onFailed();
                }
                break;
            case OPERATION_GET_CAPTCHA:
                // No branch here calls the controller or sets handled, so every captcha result,
                // even a decodable image, reaches failAllListeners at the end. The bitmap is
                // decoded only to choose the message.
                if (oResultData != null) {
                    BaseCaptchaInfo img = (BaseCaptchaInfo) oResultData;
                    Bitmap bmp = BitmapFactory.decodeByteArray(img.m_btData, 0, img.m_iLength);
                    if (bmp == null) {
                        msg = "验证码格式错误!";
                    } else {
                        msg = "获取验证码成功!";
                    }
                } else {
                    msg = "获取验证码失败，返回：" + helper.getErrorInfoByCode(nReturnValue);
                }
                break;
            case OPERATION_GET_RESOURCE:
                if (nReturnValue == 0x0) {
                    resources = (BaseResourceInfo[]) oResultData;
                    if (resources != null) {
                        // Before counting, each resource that accepts auth info is given the
                        // controller's saved account and password for single sign-on.
                        for (int i = 0; i < resources.length; i++) {
                            if (resources[i].canConfigureAuthInfo()) {
                                resources[i].saveSSOAuthInfo(controller.getSavedAccount(), controller.getSavedPassword());
                            }
                        }
                    }
                    // A null or empty array is a failure even when the code is 0. For example,
                    // zero resources calls onFailed and does not advance.
                    if (resources != null && resources.length > 0) {
                        msg = "获取资源数据成功，总共" + resources.length + "个";
                        controller.advance();
                        handled = true;
                    } else {
                        onFailed();
                        msg = "暂无可用资源数据";
                    }
                } else {
                    msg = "获取资源数据失败，返回" + helper.getErrorInfoByCode(nReturnValue);
                    onFailed();
                }
                break;
            case OPERATION_AUTH_LOGININFO:
                // Success only marks the result handled, without advancing. A failure leaves
                // handled false, so the final check fails the listeners.
                if (nReturnValue == 0) {
                    msg = "验证用户账户信息成功! ";
                    handled = true;
                } else {
                    msg = "非法的验证信息，返回：" + helper.getErrorInfoByCode(nReturnValue);
                }
                break;
            case OPERATION_NEED_SECURITYCHECK:
                // Stored without checking the return code. handled stays false, so this result
                // ends in failAllListeners.
                securityConfig = (SecurityConfig) oResultData;
                msg = "需要进行安全检查! ";
                break;
            case OPERATION_LOGIN_SYSTEM:
                if (nReturnValue == 0x0) {
                    msg = "成功登入VPN系统! ";
                    // The certificate content is fetched synchronously before advancing, and its
                    // return value is not kept.
                    helper.getCertificateContentInSyncMode();
                    controller.advance();
                    handled = true;
                } else if (-40077 == nReturnValue) {
                    // these codes end the callback without failing the listeners
                    return;
                } else if (-40039 == nReturnValue) {
                    return;
                } else {
                    // On any other failure a new captcha is requested unless the stored config
                    // says captcha is off. If no config was stored, no captcha is requested.
                    if (authConfig != null && ServiceAuthCfg.eCaptchaType.GID_TYPE_OFF != authConfig.m_ectCaptchaType) {
                        helper.requestCaptcha();
                    }
                    msg = "登入VPN系统失败，返回：" + helper.getErrorInfoByCode(nReturnValue);
                    onFailed();
                }
                break;
            case OPERATION_START_SERVICE:
                // Mode 1 and the START_SERVICE state are selected before the code is checked, so
                // both outcomes leave the controller there.
                controller.selectMode(1).selectState(TRXVpnState.START_SERVICE);
                if (nReturnValue == 0x0) {
                    msg = "启动VPN服务成功! ";
                    controller.advance();
                    // After advancing, success finishes all listeners and marks the result
                    // handled.
                    onSucceeded();
                } else {
                    msg = "启动VPN服务失败，返回：" + helper.getErrorInfoByCode(nReturnValue);
                    onFailed();
                }
                break;
            case OPERATION_CLOSE_SERVICE:
                if (nReturnValue == 0x0) {
                    msg = "VPN服务已成功关闭! ";
                    controller.advance();
                    handled = true;
                } else {
                    msg = "关闭VPN失败，原因：" + helper.getErrorInfoByCode(nReturnValue);
                    onFailed();
                }
                break;
            case OPERATION_LOGOUT_SYSTEM:
                if (nReturnValue == 0) {
                    // A successful logout sets no message and only finishes the listeners.
                    onSucceeded();
                } else {
                    msg = "登出VPN系统失败，" + helper.getErrorInfoByCode(nReturnValue);
                    onFailed();
                }

                break;
            case OPERATION_UPLOAD_FEATURECODE:
                // From here through the forgot-password case no branch sets handled. Each of these
                // results, success included, therefore reaches failAllListeners at the end.
                if (nReturnValue == 0) {
                    msg = "校验硬件特征码成功! ";
                } else {
                    msg = "校验硬件特征码失败 ";
                }
                break;
            case OPERATION_MODIFY_PASSWORD:
                if (nReturnValue == 0) {
                    msg = "修改密码成功，请使用新密码重新登陆";
                } else {
                    msg = "修改密码失败，返回：" + helper.getErrorInfoByCode(nReturnValue);
                }
                break;
            case OPERATION_GET_KEEPSTATUS:
                msg = "当前VPN状态：";
                // Both status parts are flags decoded from nReturnValue by VPNStaus, and the raw
                // value is appended as well.
                msg += VPNStaus.IsUserLoggedin(nReturnValue) ? "用户已成功登入VPN系统" : "用户尚未登入VPN系统";
                msg += "，";
                msg += VPNStaus.IsVPNServiceRunning(nReturnValue) ? "VPN服务正在运行" : "VPN服务尚未启动";
                msg += "(当前系统返回：" + nReturnValue + ")";
                break;
            case OPERATION_CHECK_NETSTATUS:
                msg = "网络状态检测：" + helper.getErrorInfoByCode(nReturnValue);
                break;
            case OPERATION_TRYFIX_VPNTUNNEL:
                // Whatever the return value, a tunnel-fix result re-runs the controller in mode 3
                // from its close-service step and counts as handled.
                controller.selectMode(3).selectState(TRXVpnState.CLOSE_SERVICE);
                controller.execute();
                handled = true;
                msg = "修复隧道失败：" + helper.getErrorInfoByCode(nReturnValue);
                break;
            case OPERATION_NETCONFIG_NETACCESS:
                // Only 512 triggers the disallowed-application call. The return skips the error
                // suffix and the final check, so this result never notifies the controller.
                if (512 == nReturnValue) {
                    helper.addDisallowedApplication("xxx.xxx.xx");
                }
                return;
            case OPERATION_MODIFY_TELPHONE:
                // For non-negative codes msg stays null.
                if(nReturnValue < 0) {
                    msg = "修改手机号码失败：" + helper.getErrorInfoByCode(nReturnValue);
                }
                break;
            case OPERATION_MODIFY_EMAIL:
                if(nReturnValue < 0) {
                    msg = "修复邮箱地址失败：" + helper.getErrorInfoByCode(nReturnValue);
                }
                break;
            case OPERATION_FORGET_PASSWD:
                if(nReturnValue < 0) {
                    msg = "找回密码失败：" + helper.getErrorInfoByCode(nReturnValue);
                }
                else {
                    msg = "密码已成功发送到：" + oResultData;
                }
                break;
            default:
                // For unlisted types a non-negative code is a success in the text only. handled
                // stays false.
                msg = nReturnValue >= 0 ? "执行操作" + operateType + "成功完成! " : "执行操作" + operateType + "失败，返回：" + helper.getErrorInfoByCode(nReturnValue);
                break;
        }
        // For negative codes, non-empty error data is appended after '&'. A numeric string such as
        // "-12" is replaced by the helper's text for that code. Any other string, such as
        // "timeout", fails to parse, the exception is swallowed, and finally appends the string
        // unchanged.
        if (nReturnValue < 0) {
            if (oErrorData != null && !"".equals(oErrorData)) {
                msg += "&";
                String errorInfo = (String) oErrorData;
                try {
                    errorInfo = helper.getErrorInfoByCode(Integer.parseInt(errorInfo));
                } catch (NumberFormatException ex) {
                } finally {
                    msg += errorInfo;
                }
            }
        }

        // This check ensures a result that no branch reported still reaches the listeners as a
        // failure.
        if (!handled) {
            onFailed();
        }
    }

    /**
     * Ends the sequence for every controller listener and marks the callback handled, so the final
     * check does not also fail it.
     */
    private void onSucceeded() {
        controller.finishAllListeners();
        handled = true;
    }

    /**
     * Fails all controller listeners and sets handled, so a branch that already called this is not
     * failed a second time at the end of the callback.
     */
    private void onFailed() {
        controller.failAllListeners();
        handled = true;
    }
}
