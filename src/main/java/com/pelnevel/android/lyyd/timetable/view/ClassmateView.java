/*
 * Callbacks for showing classmate data: one pair shows a classmate list or its error, the other a
 * grouped classmate list or its error, each error taking a status hint and a message.
 */
package com.pelnevel.android.lyyd.timetable.view;

import com.pelnevel.android.lyyd.report.baseapp.work.multimodule.base.BaseView;
import com.pelnevel.android.lyyd.timetable.entity.ClassmateEntity;

import java.util.List;

/**
 * 同班同学，查询同班同学
 */
public interface ClassmateView extends BaseView {//显示数据需要的方法
    void showClassmateList(List<ClassmateEntity> classmateList);

    void showClassmateGroups(List<ClassmateEntity> classmateGroupList);

    void showClassmateListError(String statusHint, String message);

    void showClassmateGroupsError(String statusHint, String message);

}
