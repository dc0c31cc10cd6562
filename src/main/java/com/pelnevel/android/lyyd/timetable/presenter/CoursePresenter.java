/*
 * Loads the data for browsing courses through TimetableModel and passes each result to a
 * TimetableView. This covers the grade and major lists for the filter, one page of courses at a
 * time, and the hint for the search box. Each request is independent and has its own callback.
 * loadCourses reads the grade and major chosen in a CourseFilter, and it is the only request here
 * that dismisses the loading dialog when it finishes.
 */
package com.pelnevel.android.lyyd.timetable.presenter;

import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.netutil.ListResponseCallback;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.netutil.ObjectResponseCallback;
import com.pelnevel.android.lyyd.report.baselibrary.framework.util.LoadingDialogUtils;
import com.pelnevel.android.lyyd.timetable.CourseFilter;
import com.pelnevel.android.lyyd.timetable.entity.CourseDetailEntity;
import com.pelnevel.android.lyyd.timetable.entity.GradeEntity;
import com.pelnevel.android.lyyd.timetable.entity.MajorEntity;
import com.pelnevel.android.lyyd.timetable.model.TimetableModel;
import com.pelnevel.android.lyyd.timetable.view.TimetableView;

import java.util.ArrayList;

/**
 * 旁听课程-学院的课程：年级、专业、分页的课程名和搜索提示
 */
public class CoursePresenter {

    /**
     * Sent as pageSize with every auditCourses request, together with the caller's pageNo.
     */
    public static final int PAGE_SIZE = 10;

    private final TimetableView view;
    private final TimetableModel model = new TimetableModel();

    public CoursePresenter(TimetableView view) {
        this.view = view;
    }

    public void loadGrades() {
        model.post("auditGrades", new ListResponseCallback<GradeEntity>(GradeEntity.class) {
            @Override
            public void onSuccess(String code, String message, String description, ArrayList<GradeEntity> data, Object tag) {
                view.showGradeList(data);
            }

            @Override
            public void onFailure(String code, String message, String description, Object tag) {
                view.showGradeError(message);
            }
        });
    }

    public void loadMajors(String xydm) {
        model.post("auditMajors", new ListResponseCallback<MajorEntity>(MajorEntity.class) {
            @Override
            public void onSuccess(String code, String message, String description, ArrayList<MajorEntity> data, Object tag) {
                view.showMajorList(data);
            }

            @Override
            public void onFailure(String code, String message, String description, Object tag) {
                view.showMajorError(message);
            }
        }, "xydm", xydm);
    }

    /** pageNo 从1起；失败时交给 showCourseListError（提示、错误页） */
    public void loadCourses(String xydm, CourseFilter filter, int pageNo) {
        // A grade or major not chosen in the filter (null) is sent as an empty string for njdm or
        // zydm, so the request never carries a null for either code.
        GradeEntity grade = filter.getGrade();
        MajorEntity major = filter.getMajor();
        model.post("auditCourses", new ListResponseCallback<CourseDetailEntity>(CourseDetailEntity.class) {
            @Override
            public void onSuccess(String code, String message, String description, ArrayList<CourseDetailEntity> data, Object tag) {
                // A page is passed to the view as received, including an empty or null one; the
                // view decides what that means for further pages.
                view.showCourseList(data);
            }

            @Override
            public void onFailure(String code, String message, String description, Object tag) {
                view.showCourseListError(message, message);
            }

            @Override
            public void onFinished(Object tag) {
                // 重试时页面的 showLoading 是加载对话框
                LoadingDialogUtils.dismiss();
            }
        }, "xydm", xydm, "njdm", grade == null ? "" : grade.getNjdm(), "zydm", major == null ? "" : major.getZydm(),
                "pageNo", pageNo, "pageSize", PAGE_SIZE);
    }

    /** 成功交给 setSearchHint（设为提示并缓存），失败交给 refreshSearchHint（用缓存的提示） */
    public void loadSearchHint() {
        model.post("auditSearchHint", new ObjectResponseCallback<String>(String.class) {
            @Override
            public void onSuccess(String code, String message, String description, String data, Object tag) {
                view.setSearchHint(data);
            }

            @Override
            public void onFailure(String code, String message, String description, Object tag) {
                view.refreshSearchHint(message);
            }
        });
    }
}
