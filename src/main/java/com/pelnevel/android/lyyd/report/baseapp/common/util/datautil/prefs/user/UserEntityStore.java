/*
 * Keeps the current user as one JSON string in the "cur_user_info" preferences file.
 */
package com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.prefs.user;

import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.prefs.BasePrefs;
import com.pelnevel.android.lyyd.report.baseapp.work.module.login.entity.UserEntity;
import com.pelnevel.android.lyyd.report.baselibrary.framework.util.JsonUtil;

/**
 * 当前用户的持久化
 */
public class UserEntityStore extends BasePrefs {

    private static final String FILE = "cur_user_info";
    private static final String KEY = "cur_user_entity";

    /** 没有保存的用户时返回空用户 */
    public static UserEntity load() {
        UserEntity user = JsonUtil.fromJson(getPrefs(FILE).getString(KEY, ""), UserEntity.class);
        // Any null result from JsonUtil, including when nothing was saved, becomes a blank
        // UserEntity, so callers never get null.
        return user == null ? new UserEntity() : user;
    }

    public static void save(UserEntity user) {
        // A null user is stored as an empty string rather than removed; commit writes to disk
        // before returning.
        getEditor(FILE).putString(KEY, user == null ? "" : JsonUtil.toJson(user)).commit();
    }
}
