/*
 * Result callback for permission requests: subclasses must handle granted permissions, and a
 * denial is ignored unless onDenied is overridden.
 */
package com.pelnevel.android.lyyd.report.baselibrary.framework.util.permission;

import java.util.List;

/**
 * 权限申请结果回调
 */
public abstract class PermissionCallback {

    public abstract void onGranted(int requestCode, List<String> permissions);

    public void onDenied(int requestCode, List<String> permissions) {
    }
}
