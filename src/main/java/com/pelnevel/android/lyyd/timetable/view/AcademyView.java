/*
 * Contract a presenter uses to drive the academy-choosing page. The presenter pushes results,
 * errors and the search hint into the view, stores the chosen course parameters through it, and
 * reads an extra parameter back.
 */
package com.pelnevel.android.lyyd.timetable.view;

import com.pelnevel.android.lyyd.report.baseapp.work.multimodule.base.BaseView;
import com.pelnevel.android.lyyd.timetable.entity.AcademyEntity;
import com.pelnevel.android.lyyd.timetable.entity.AuditCourseParams;

import java.util.List;

/**
 * 旁听课程-选择学院
 */
public interface AcademyView extends BaseView {
    void showAcademies(List<AcademyEntity> academies);

    void showError(String error, String errUrl);

    void showMessage(String message);

    void saveCourseParams(AuditCourseParams params);

    /** 搜索提示加载失败 */
    void refreshSearchHint(String searchHint);

    void setSearchHint(String searchHint);

    String getExtraParam();
}
