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
     * Callbacks a presenter uses to show loaded data. Each query has its own error callback taking
     * a hint string, and showLoadError covers general load failures.
     */
    void showMajorList(List<MajorEntity> majorList);

    void showMajorError(String errhint);

    void showGradeList(List<GradeEntity> gradeList);

    void showTermInfo(String termzc, String termxq);

    void showTermError(String errhint);

    void showCourseList(List<CourseDetailEntity> coursedetailList);

    void showCourseError(String errhint);

    void showLoadError(String errhint);
}
