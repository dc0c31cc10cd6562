/*
 * Shows a finished lecture's details and its saved evaluation, and lets the user delete it or edit
 * and save it. The detail request, keyed by the xlh from the launching intent, fills the detail
 * view and the evaluation view and keeps the record in details, from which the delete and save
 * requests read their key. A single toolbar button toggles between read-only and edit mode;
 * pressing it in edit mode checks the late count and sends an update with the view's current
 * values.
 */
package com.pelnevel.android.lyyd.report.modules.supervise.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.pelnevel.android.lyyd.base.base.BaseActivityEx;
import com.pelnevel.android.lyyd.report.R;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.netutil.ObjectResponseCallback;
import com.pelnevel.android.lyyd.report.baselibrary.framework.common.activity.ToolbarHelper;
import com.pelnevel.android.lyyd.report.baselibrary.framework.util.ToastUtils;
import com.pelnevel.android.lyyd.report.baselibrary.framework.util.LoadingDialogUtils;
import com.pelnevel.android.lyyd.report.modules.supervise.presenter.ListenCoursePresenter;
import com.pelnevel.android.lyyd.report.modules.supervise.entity.NewDetailsListen;
import com.pelnevel.android.lyyd.report.modules.supervise.widget.NewLectureEvaluateEditView;
import com.pelnevel.android.lyyd.supervise.widget.LectureDetailView;

public class NewSuperviseLectureFinishActivity extends BaseActivityEx {

    private LectureDetailView detailView;
    private NewLectureEvaluateEditView evaluateView;

    private ListenCoursePresenter requester;
    private String xlh;
    private NewDetailsListen details;

    /**
     * False means the evaluation fields are read-only and the button reads "编辑"; true means they
     * are editable and the button reads "保存".
     */
    private boolean editing = false;

    @Override
    protected int getLayoutId() {
        return R.layout.mobile_campus_supervise_activity_supervise_finished_new;
    }

    @Override
    public void initView() {
        detailView = findView(R.id.supervise_detail_finished);
        evaluateView = findView(R.id.supervise_evaluate_finished);
        // The screen opens read-only; only the toolbar button makes the fields editable.
        evaluateView.setEditeable(false);
        requester = new ListenCoursePresenter();
        loadDetails();
    }

    private void loadDetails() {
        requester.setDetailCallback(new ObjectResponseCallback<NewDetailsListen>(NewDetailsListen.class) {
            @Override
            public void onSuccess(String statusCode, String info, String status, NewDetailsListen data, Object tag) {
                // Kept so the toolbar, delete and save handlers can read the record's XLH,
                // LISTENTIME, REMIND and REMINDTIME; the toolbar ignores presses until this is
                // set.
                details = data;
                //基本信息
                detailView.setLectureData(data.KCMC, data.SKLSXM, data.SKLS, data.BMMC, data.QSJSZ,
                        "周" + data.XQJ + " " + data.DJJ, data.SKDD);
                detailView.setSuperviseData(data.LISTENTIME);

                //评论信息
                int total = 0;
                // An unparsable or null total is shown as 0 rather than stopping the evaluation
                // view from filling.
                try {
                    total = Integer.parseInt(data.total);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                evaluateView.setData(data.YDRS, data.SDRS, data.LATE_NUMBER, data.evaluation, data.NR, total);
            }

            @Override
            public void onFailure(String statusCode, String info, String status, Object tag) {
                super.onFailure(statusCode, info, status, tag);
                showToast(info);
            }
        }).fetchListenDetail(xlh);
    }

    @Override
    public void initListener() {
        evaluateView.setOnDeleteClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteLecture();
            }
        });
    }

    private void deleteLecture() {
        requester.setStringCallback(new ObjectResponseCallback<String>(String.class) {
            @Override
            public void onSuccess(String statusCode, String info, String status, String data, Object tag) {
                // Delete success is judged by the returned data being "true"; any other value
                // keeps the screen open and shows the server message.
                if (data.equals("true")) {
                    showSuccessToast("删除成功");
                    setResult(RESULT_OK);
                    finish();
                } else {
                    showToast(info);
                }
            }

            @Override
            public void onFailure(String statusCode, String info, String status, Object tag) {
                super.onFailure(statusCode, info, status, tag);
                showToast(info);
            }

            @Override
            public void onFinish(Object tag) {
                super.onFinish(tag);
                LoadingDialogUtils.dismiss();
            }

            @Override
            public void onStart(Object tag) {
                super.onStart(tag);
                LoadingDialogUtils.show(context, false);
            }
        }).deleteListenCourse(details.XLH);
    }

    @Override
    public void initToolbar(final ToolbarHelper toolbar) {
        super.initToolbar(toolbar);
        toolbar.setTitle("听课详情");
        toolbar.setRightText("编辑");
        // One handler serves both modes: a press in read-only mode opens editing, and a press in
        // edit mode validates and saves.
        toolbar.getToolbarView().findViewById(R.id.toolBar_text_but).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == details) {
                    return;
                }

                // This check runs only on the save press in edit mode. Empty values count as 0,
                // e.g. an empty actual count with 2 late is rejected.
                String actual = evaluateView.getActualAttendance();
                String late = evaluateView.getLateAttendance();
                if (TextUtils.isEmpty(actual)) {
                    actual = "0";
                }
                if (TextUtils.isEmpty(late)) {
                    late = "0";
                }
                if (editing && !TextUtils.isEmpty(actual) && !TextUtils.isEmpty(late) && Integer.parseInt(late) > Integer.parseInt(actual)) {
                    // editing stays true, so the fields stay open for the values to be fixed and
                    // the next valid press takes the save branch.
                    editing = true;
                    ToastUtils.show(context, "迟到人数不能大于已到人数");
                    return;
                }

                // The save branch flips back to read-only before the request is sent, so the
                // fields lock even if the save later fails.
                if (editing) {
                    toolbar.setRightText("编辑");
                    editing = false;
                    //保存信息
                    saveEvaluate(details.XLH, evaluateView.getExpectAttendance(), evaluateView.getActualAttendance(), evaluateView.getEvaluateContent(), details.LISTENTIME, details.REMIND, details.REMINDTIME, evaluateView.getLateAttendance());
                } else {
                    toolbar.setRightText("保存");
                    editing = true;
                }
                // Applied after the toggle, so the fields follow the new mode; a rejected save
                // returns earlier and leaves them open.
                evaluateView.setEditeable(editing);
            }
        });
    }

    /**
     * Only a "true" result shows a toast; any other returned value is silent, the screen stays
     * open and no result is set for the caller.
     */
    private void saveEvaluate(String xlh, String expect, String actual, String evaluateContent, String listenTime, String remind, String remindTime, String lateNumber) {
        requester.setStringCallback(new ObjectResponseCallback<String>(String.class) {
            @Override
            public void onSuccess(String statusCode, String info, String status, String data, Object tag) {
                if (data.equals("true")) {
                    //保存成功
                    showSuccessToast("保存成功");
                }
            }

            @Override
            public void onFailure(String statusCode, String info, String status, Object tag) {
                super.onFailure(statusCode, info, status, tag);
                showToast(info);
            }

            @Override
            public void onFinish(Object tag) {
                super.onFinish(tag);
                LoadingDialogUtils.dismiss();
            }

            @Override
            public void onStart(Object tag) {
                super.onStart(tag);
                LoadingDialogUtils.show(context, false);
            }
        }).updateListenCourse(xlh, evaluateView.getRating(), expect, actual, evaluateContent, listenTime, remind, remindTime, lateNumber, evaluateView.getTotalScore());
    }

    @Override
    public boolean handleIntent(Intent intent) {
        // Used only for the first detail fetch; later delete and save calls use the loaded
        // record's XLH.
        xlh = intent.getStringExtra("xlh");
        return true;
    }

    @Override
    public String getPageName() {
        return null;
    }
}
