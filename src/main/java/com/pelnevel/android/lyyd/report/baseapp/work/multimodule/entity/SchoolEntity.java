/*
 * Plain holder of school settings; only url and id have getters, while login url, name and status
 * have only setters in this class.
 */
package com.pelnevel.android.lyyd.report.baseapp.work.multimodule.entity;

/**
 * 导航页写入的学校配置
 */
public class SchoolEntity {

    private String schoolUrl;
    private String schoolId;
    private String loginUrl;
    private String schoolName;
    /**
     * Numeric status code; this class gives its values no meaning.
     */
    private int status;

    public String getSchoolUrl() {
        return schoolUrl;
    }

    public void setSchoolUrl(String schoolUrl) {
        this.schoolUrl = schoolUrl;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public void setLoginUrl(String loginUrl) {
        this.loginUrl = loginUrl;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
