/*
 * Parsed from the auditParams response; AuditCourseCache saves it as JSON.
 */
package com.pelnevel.android.lyyd.timetable.entity;

/**
 * 学校的旁听课程设置：是否可按年级、专业筛选
 */
public class AuditCourseParams {
    private boolean supportSearchFilter;

    public boolean isSupportSearchFilter() {
        return supportSearchFilter;
    }
}
