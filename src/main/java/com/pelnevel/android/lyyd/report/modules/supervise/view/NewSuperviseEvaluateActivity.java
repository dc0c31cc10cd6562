/*
 * Lets the user rate a lecture and submit attendance counts and a written evaluation. On start it
 * fetches the rating items, builds one rating row per item followed by a total row, and keeps that
 * total current as any row changes. The submit button validates the text fields, checks the late
 * count against the actual count, then gathers each row's value and the total and sends them with
 * the xlh from the launching intent. A successful submit returns RESULT_OK and closes the screen.
 */
package com.pelnevel.android.lyyd.report.modules.supervise.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevel.android.lyyd.base.base.BaseActivityEx;
import com.pelnevel.android.lyyd.report.R;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.netutil.ListResponseCallback;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.netutil.ObjectResponseCallback;
import com.pelnevel.android.lyyd.report.baselibrary.framework.common.activity.ToolbarHelper;
import com.pelnevel.android.lyyd.report.baselibrary.framework.util.ToastUtils;
import com.pelnevel.android.lyyd.report.baselibrary.framework.util.LoadingDialogUtils;
import com.pelnevel.android.lyyd.report.baselibrary.framework.widget.MultiStateView;
import com.pelnevel.android.lyyd.report.baselibrary.framework.widget.ratingbar.BaseRatingBar;
import com.pelnevel.android.lyyd.report.modules.supervise.presenter.ListenCoursePresenter;
import com.pelnevel.android.lyyd.report.modules.supervise.entity.EvaluateInfo;
import com.pelnevel.android.lyyd.report.modules.supervise.widget.RatingStartBarView;
import com.pelnevel.android.lyyd.report.modules.supervise.widget.TotalScoreView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NewSuperviseEvaluateActivity extends BaseActivityEx {

    private EditText expectAttendanceEdit;
    private EditText actualAttendanceEdit;
    private EditText lateAttendanceEdit;
    private EditText evaluateContentEdit;
    private TextView submitView;
    private MultiStateView stateView;

    private LinearLayout ratingContainer;

    private ListenCoursePresenter requester;
    /**
     * Written only by collectRatings, which copies it from the total row, and read right after
     * that call when the submission is sent.
     */
    private int totalScore;
    /**
     * Read from the launching intent's "xlh" extra and sent unchanged as the submission's key.
     */
    private String xlh;

    @Override
    protected int getLayoutId() {
        return R.layout.mobile_campus_supervise_activity_supervise_evaluate_new;
    }

    @Override
    public void initView() {
        expectAttendanceEdit = findView(R.id.supervise_evaluate_attendance_expect);
        actualAttendanceEdit = findView(R.id.supervise_evaluate_attendance_actual);
        lateAttendanceEdit = findView(R.id.supervise_detail_late_edit);
        evaluateContentEdit = findView(R.id.supervise_evaluate_content);
        submitView = findView(R.id.supervise_evaluate_submit);
        ratingContainer = findView(R.id.ll_container);
        stateView = findView(R.id.common_multi_state_view);

        // The presenter must exist before loadEvaluateInfo, which sets its callback and starts the
        // fetch.
        requester = new ListenCoursePresenter();

        loadEvaluateInfo();
    }

    private void loadEvaluateInfo() {
        requester.setEvaluateCallback(new ListResponseCallback<EvaluateInfo>(EvaluateInfo.class) {
            @Override
            public void onSuccess(String statusCode, String info, String status, ArrayList<EvaluateInfo> data, Object tag) {
                // Rows are built only for status code "0" with a non-empty list; any other code,
                // or an empty or null list, shows the empty state.
                if ("0".equals(statusCode)) {
                    if (data == null || data.size() <= 0) {
                        showEmptyView(stateView);
                    } else {
                        showContentView(stateView);
                        showEvaluateList(data);
                    }
                } else {
                    showEmptyView(stateView);
                }
            }

            @Override
            public void onFailure(String statusCode, String info, String status, Object tag) {
                // A failed fetch shows the server's message and leaves the empty state, so no rows
                // exist and the submission carries an empty rating list.
                ToastUtils.show(context, info);
                showEmptyView(stateView);
            }

            @Override
            public void onFinish(Object tag) {
            }
        }).fetchEvaluateInfo();
    }

    private void showEvaluateList(ArrayList<EvaluateInfo> data) {
        // Clearing first keeps a repeated load from stacking a second set of rows and a second
        // total row.
        ratingContainer.removeAllViews();
        if (data == null || data.size() == 0) {
            return;
        } else {
            TotalScoreView totalView = new TotalScoreView(context);
            // One listener is shared by every row; a change in any row recomputes the whole sum
            // rather than adjusting it by a difference.
            BaseRatingBar.RatingChangeListener changeListener = new BaseRatingBar.RatingChangeListener() {
                @Override
                public void onRatingChanged(BaseRatingBar ratingBar, float rating) {
                    refreshTotalScore(totalView);
                }
            };
            for (EvaluateInfo info : data) {
                int scoreMax = 0;
                int grade = 0;

                // A null or non-numeric value leaves that field at 0, e.g. scoreMax "x" with grade
                // "3" gives 0 and 3.
                try {
                    scoreMax = Integer.parseInt(info.scoreMax);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    grade = Integer.parseInt(info.grade);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                RatingStartBarView view = new RatingStartBarView(context);
                // The parsed grade and scoreMax are handed to the row as integers, so an
                // unparsable value reaches it as 0.
                view.setData(info.evaluation, info.xlh, grade, scoreMax);
                view.setOnRatingChangeListener(changeListener);
                ratingContainer.addView(view);
            }

            //最后在添加一个合计项
            ratingContainer.addView(totalView);
            //刷新总的数值
            refreshTotalScore(totalView);
        }
    }

    /**
     * Sums getStarValue over every child except the given total view, e.g. rows at 4, 3 and 5 give
     * 12. Every other child is cast to RatingStartBarView, so the container may hold only rating
     * rows plus this one total view.
     */
    private void refreshTotalScore(TotalScoreView view) {
        int totalScore = 0;
        for (int i = 0; i < ratingContainer.getChildCount(); i++) {
            if (ratingContainer.getChildAt(i) == view) {
                continue;
            }
            RatingStartBarView childView = (RatingStartBarView) ratingContainer.getChildAt(i);
            totalScore += childView.getStarValue();
        }
        view.setValue(totalScore);
    }

    //获取评分结果
    private List<Map<String, String>> collectRatings() {
        List<Map<String, String>> ratings = new ArrayList<>();
        for (int i = 0; i < ratingContainer.getChildCount(); i++) {
            if (ratingContainer.getChildAt(i) instanceof RatingStartBarView) {
                ratings.add(((RatingStartBarView) ratingContainer.getChildAt(i)).getValue());
            } else {
                totalScore = ((TotalScoreView) ratingContainer.getChildAt(i)).getValue();
            }
        }
        return ratings;
    }

    /**
     * Checks the late count against the actual count, then sends the evaluation. Empty expect
     * and late values become "0", and actual is passed unchanged.
     */
    private void submitEvaluate(String expect, String actual, String evaluateContent, String xlh, String lateNumber) {
        //赋予默认值，以防传入null时转换成int时报错
        if (TextUtils.isEmpty(expect)) {
            expect = "0";
        }

        if (TextUtils.isEmpty(lateNumber)) {
            lateNumber = "0";
        }

        // The late count must not exceed the actual count, e.g. 30 actual with 31 late is
        // rejected and nothing is sent.
        if (!TextUtils.isEmpty(actual) && !TextUtils.isEmpty(lateNumber) && Integer.parseInt(lateNumber) > Integer.parseInt(actual)) {
            ToastUtils.show(context, "迟到人数不能大于已到人数");
            return;
        }

        // The callback is set on the shared presenter before the request call, which then reports
        // through it.
        requester.setStringCallback(new ObjectResponseCallback<String>(String.class) {
            @Override
            public void onSuccess(String statusCode, String info, String status, String data, Object tag) {
                // Success is judged by the status text "true", not by the status code; any other
                // status keeps the screen open and shows the server message.
                if (status.equals("true")) {
                    showSuccessToast("评论成功");
                    // RESULT_OK tells the launching screen that an evaluation was saved before
                    // this one closes.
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
            public void onStart(Object tag) {
                super.onStart(tag);
                // The loading dialog opened here is closed in onFinish, which pairs every started
                // request with a dismissal.
                LoadingDialogUtils.show(context, false);
            }

            @Override
            public void onFinish(Object tag) {
                super.onFinish(tag);
                LoadingDialogUtils.dismiss();
            }
        }).commentListenCourse(expect, actual, evaluateContent, xlh, collectRatings(), lateNumber, totalScore + "");
    }

    public String getExpectAttendance() {
        return expectAttendanceEdit.getText().toString();
    }

    public String getActualAttendance() {
        return actualAttendanceEdit.getText().toString();
    }

    public String getLateAttendance() {
        return lateAttendanceEdit.getText().toString();
    }

    public String getEvaluateContent() {
        return evaluateContentEdit.getText().toString();
    }

    /**
     * Returns the message for the first empty field, checked in the order expected, actual,
     * content; an empty string means all three are filled. The late count is not required here.
     */
    public String validateInput() {
        return TextUtils.isEmpty(getExpectAttendance()) ? "应到人数不能为空" :
                TextUtils.isEmpty(getActualAttendance()) ? "实到人数不能为空" :
                        TextUtils.isEmpty(getEvaluateContent()) ? "教学评价不能为空" : "";
    }

    @Override
    public void initListener() {
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String toastInfo = validateInput();
                // Only an empty message lets the request go out; otherwise the first problem is
                // shown and nothing is sent.
                if (TextUtils.isEmpty(toastInfo)) {
                    String expect = getExpectAttendance();
                    String actual = getActualAttendance();
                    String evaluateContent = getEvaluateContent();
                    String xlh = NewSuperviseEvaluateActivity.this.xlh;
                    String lateNumber = getLateAttendance();
                    submitEvaluate(expect, actual, evaluateContent, xlh, lateNumber);
                } else {
                    showToast(toastInfo);
                }
            }
        });
    }

    @Override
    public boolean handleIntent(Intent intent) {
        // Returning true lets the screen open even when the extra is absent, in which case xlh
        // stays null.
        xlh = intent.getStringExtra("xlh");
        return true;
    }

    @Override
    public void initToolbar(ToolbarHelper toolbarHelper) {
        super.initToolbar(toolbarHelper);
        toolbarHelper.setTitle(getString(R.string.mobile_campus_supervise_activity_evaluate_title));
    }

    @Override
    public String getPageName() {
        return null;
    }
}
