package com.pelnevel.android.lyyd.timetable.view;

import com.pelnevel.android.lyyd.report.baseapp.work.multimodule.base.BaseView;
import com.pelnevel.android.lyyd.timetable.entity.CourseDetailEntity;
import com.pelnevel.android.lyyd.timetable.entity.GradeEntity;
import com.pelnevel.android.lyyd.timetable.entity.MajorEntity;

import java.util.List;

/**
 * 课表，查询课程
 */
public interface TimetableView extends BaseView {//显示数据需要的方法
    /**
     * Callbacks a presenter uses to show loaded data. Each query has its own error callback;
     * setSearchHint takes a loaded search hint and refreshSearchHint restores the cached one.
     */
    void showMajorList(List<MajorEntity> majorList);

    void showMajorError(String errhint);

    void showGradeList(List<GradeEntity> gradeList);

    void showCourseListError(String message, String errUrl);

    void showGradeError(String errhint);

    void showCourseList(List<CourseDetailEntity> coursedetailList);

    void refreshSearchHint(String searchHint);

    void setSearchHint(String searchHint);
}
