/*
 * Logout, exit and termination hooks. Logout swaps the cached user for an empty one, optionally
 * wipes the cache directory and shows a toast; exit closes all activities; terminate clears
 * RandomKeyManager's pending requests.
 */
package com.pelnevel.android.lyyd.report.config;

import android.app.Application;
import android.text.TextUtils;
import android.widget.Toast;

import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.keyexchange.RandomKeyManager;
import com.pelnevel.android.lyyd.report.baseapp.work.lifemanager.AppLifecycle;
import com.pelnevel.android.lyyd.report.baseapp.work.lifemanager.user.UserCache;
import com.pelnevel.android.lyyd.report.baseapp.work.module.login.entity.UserEntity;
import com.pelnevel.android.lyyd.report.baselibrary.framework.BaselibarayApplication;

import java.io.File;

/**
 * 描 述：退出登录、退出应用
 */
public class AppLogoutManager implements AppLifecycle {

    @Override
    public void logout(Application app, String msgToUser, boolean keepCache) {
        UserCache.setUser(new UserEntity());
        if (!keepCache) {
            deleteChildren(app.getCacheDir());
        }
        // A null or empty message shows no toast.
        if (!TextUtils.isEmpty(msgToUser)) {
            Toast.makeText(app, msgToUser, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Depth-first, so each directory is emptied before its own delete is tried; the top directory
     * itself is kept. listFiles returns null for a plain file, which ends the recursion.
     */
    private static void deleteChildren(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            deleteChildren(file);
            file.delete();
        }
    }

    /**
     * The Application must be a BaselibarayApplication, or the cast throws.
     */
    @Override
    public void exit(Application app) {
        ((BaselibarayApplication) app).finishAllActivities();
    }

    @Override
    public void terminate(Application app) {
        RandomKeyManager.clearPendingRequests();
    }
}
