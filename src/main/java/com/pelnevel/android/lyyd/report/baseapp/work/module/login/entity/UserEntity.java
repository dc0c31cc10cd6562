/*
 * Logged-in user data, stored as JSON by UserEntityStore; LoginState counts it as logged in only
 * when userId and session_key are both non-empty.
 */
package com.pelnevel.android.lyyd.report.baseapp.work.module.login.entity;

import com.pelnevel.android.lyyd.report.baselibrary.framework.common.interfaces.IEntity;

/**
 * 登录用户
 */
public class UserEntity implements IEntity {

    private String userId;
    /**
     * Session credential; with userId it is the only field that has a setter here.
     */
    private String session_key;
    /**
     * This and the fields below have no setters in this class; UserEntityStore.load is the shown
     * path that fills them, from saved JSON.
     */
    private String schoolId;
    private String userType;
    private String nickname;
    private String bindMobile;
    private String jpushId;
    private String tag;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSession_key() {
        return session_key;
    }

    public void setSession_key(String session_key) {
        this.session_key = session_key;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public String getUserType() {
        return userType;
    }

    public String getNickname() {
        return nickname;
    }

    public String getBindMobile() {
        return bindMobile;
    }

    public String getJpushId() {
        return jpushId;
    }

    public String getTag() {
        return tag;
    }
}
