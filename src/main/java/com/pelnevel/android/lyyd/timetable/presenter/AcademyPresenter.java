/*
 * Presenter for the audit-course pages: each load method posts one method name with no parameters,
 * so the body is an empty JSON object, and passes the parsed reply to the view. Academies fill the
 * list or show an error, the hint is set or refreshed from the failure message, and the settings
 * are handed to the view for saving.
 */
package com.pelnevel.android.lyyd.timetable.presenter;

import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.netutil.ListResponseCallback;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.netutil.ObjectResponseCallback;
import com.pelnevel.android.lyyd.report.baselibrary.framework.util.LoadingDialogUtils;
import com.pelnevel.android.lyyd.timetable.entity.AcademyEntity;
import com.pelnevel.android.lyyd.timetable.entity.AuditCourseParams;
import com.pelnevel.android.lyyd.timetable.model.TimetableModel;
import com.pelnevel.android.lyyd.timetable.view.AcademyView;

import java.util.ArrayList;

/**
 * 旁听课程：开课学院、搜索提示和筛选设置
 */
public class AcademyPresenter {

    private final AcademyView view;
    /**
     * A single model instance serves all three requests.
     */
    private final TimetableModel model = new TimetableModel();

    public AcademyPresenter(AcademyView view) {
        this.view = view;
    }

    public void loadAcademies() {
        model.post("auditAcademies", new ListResponseCallback<AcademyEntity>(AcademyEntity.class) {
            @Override
            public void onSuccess(String code, String message, String description, ArrayList<AcademyEntity> data, Object tag) {
                view.showAcademies(data);
            }

            @Override
            public void onFailure(String code, String message, String description, Object tag) {
                // The view gets both the message and the description to show.
                view.showError(message, description);
            }

            // The loading dialog is closed here rather than in onSuccess or onFailure.
            @Override
            public void onFinished(Object tag) {
                // 页面的 showLoading 是加载对话框
                LoadingDialogUtils.dismiss();
            }
        });
    }

    public void loadSearchHint() {
        model.post("auditSearchHint", new ObjectResponseCallback<String>(String.class) {
            @Override
            public void onSuccess(String code, String message, String description, String data, Object tag) {
                view.setSearchHint(data);
            }

            @Override
            public void onFailure(String code, String message, String description, Object tag) {
                // On failure the server message goes to refreshSearchHint.
                view.refreshSearchHint(message);
            }
        });
    }

    public void loadCourseFilter() {
        model.post("auditParams", new ObjectResponseCallback<AuditCourseParams>(AuditCourseParams.class) {
            @Override
            public void onSuccess(String code, String message, String description, AuditCourseParams data, Object tag) {
                view.saveCourseParams(data);
            }
        });
    }
}
