/*
 * Builds an editable teaching-evaluation form: attendance counts, one star-rating row per
 * evaluation item, and a free-text evaluation. setData fills the text fields and rebuilds the
 * rating rows inside ll_container, with a TotalScoreView appended last. All rows share one
 * listener, which re-sums every row into that view and into totalScore. setEditeable toggles the
 * text fields, the rows and the delete button, and it remembers the flag so that rows built by a
 * later setData get it too. The getters read the current input back for saving, and getWarnMsg
 * checks the required fields.
 */
package com.pelnevel.android.lyyd.report.modules.supervise.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevel.android.lyyd.report.R;
import com.pelnevel.android.lyyd.report.baselibrary.framework.widget.ratingbar.BaseRatingBar;
import com.pelnevel.android.lyyd.report.modules.supervise.entity.EvaluateInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 新版教学评价
 */

public class NewLectureEvaluateEditView extends FrameLayout {
    private EditText supervise_detail_attendance_actual_edit;
    private EditText supervise_detail_attendance_expect_edit;
    private EditText supervise_detail_late_edit;
    private EditText supervise_detail_evaluate_edit;
    private TextView supervise_detail_evaluate_delete;
    private LinearLayout ll_container;
    /**
     * Holds the sum of the row scores once rows are built; if setData gets no rows, it keeps the
     * value passed in.
     */
    private int totalScore;
    /**
     * The last flag given to setEditeable, applied to each new rating row in parseStarInfo.
     */
    private boolean ratingEdiable;
    public NewLectureEvaluateEditView(@NonNull Context context) {
        super(context);
        initView();
    }

    public NewLectureEvaluateEditView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NewLectureEvaluateEditView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 设置数据填充布局
     */
    public void setData(String expectAttendance, String actualAttendance, String lateAttendance, List<EvaluateInfo> data, String evaluate, int totalScore) {
        supervise_detail_attendance_expect_edit.setText(expectAttendance);
        supervise_detail_attendance_actual_edit.setText(actualAttendance);
        // A null or empty late count is shown as empty text.
        supervise_detail_late_edit.setText(TextUtils.isEmpty(lateAttendance) ? "" : lateAttendance);
        // Stored first so it survives an empty list; with rows, setTotalValue overwrites it with
        // their sum, e.g. passed 90 but rows graded 3 and 4 give 7.
        this.totalScore = totalScore;
        parseStarInfo(data);
        supervise_detail_evaluate_edit.setText(evaluate);
    }

    private void parseStarInfo(List<EvaluateInfo> data) {
        // The old rows and the old total view are removed first, so repeated setData calls never
        // stack rows; a null or empty list leaves the container empty.
        ll_container.removeAllViews();
        if (data == null || data.size() == 0) {
            return;
        }
        final TotalScoreView totalScoreView = new TotalScoreView(getContext());
        // One listener serves all rows; a row calls it only after storing its new value, so the
        // re-sum sees that value.
        BaseRatingBar.RatingChangeListener ratingChangeListener = new BaseRatingBar.RatingChangeListener() {
            @Override
            public void onRatingChanged(BaseRatingBar ratingBar, float rating) {
                setTotalValue(totalScoreView);
            }
        };
        for (EvaluateInfo item : data) {
            try {
                RatingStartBarView ratingStartBarView = new RatingStartBarView(getContext());
                int maxScore = 0;
                int initScore = 0;
                // Each number is parsed on its own; one that fails stays 0. A max of 0 becomes 5
                // stars in RatingStartBarView.setData.
                try {
                    maxScore = Integer.parseInt(item.scoreMax);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    initScore = Integer.parseInt(item.grade);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ratingStartBarView.setData(item.evaluation, item.xlh, initScore, maxScore);
                ratingStartBarView.setEditeable(ratingEdiable);
                ratingStartBarView.setOnRatingChangeListener(ratingChangeListener);
                ll_container.addView(ratingStartBarView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The total goes last and is summed once here from the initial grades.
        ll_container.addView(totalScoreView);
        setTotalValue(totalScoreView);
    }

    private void setTotalValue(TotalScoreView totalScoreView) {
        int totalRatingValue = 0;
        // Every child other than the total view is cast to RatingStartBarView, so the container
        // must hold only rows plus that one view.
        for (int i = 0; i < ll_container.getChildCount(); i++) {
            if (ll_container.getChildAt(i) == totalScoreView) {
                continue;
            }
            RatingStartBarView ratingStartBarView = (RatingStartBarView) ll_container.getChildAt(i);
            totalRatingValue += ratingStartBarView.getStarValue();
        }
        totalScore = totalRatingValue;
        totalScoreView.setValue(totalRatingValue);
    }

    /**
     * 设置是否可以编辑
     */
    public void setEditeable(final boolean enabled) {
        // Focusability, not the enabled state, is what stops typing in the text fields when
        // editing is off.
        supervise_detail_evaluate_edit.setFocusableInTouchMode(enabled);
        supervise_detail_evaluate_edit.setFocusable(enabled);
        supervise_detail_attendance_expect_edit.setFocusableInTouchMode(enabled);
        supervise_detail_attendance_actual_edit.setFocusableInTouchMode(enabled);
        supervise_detail_late_edit.setFocusableInTouchMode(enabled);
        supervise_detail_attendance_expect_edit.setFocusable(enabled);
        supervise_detail_attendance_actual_edit.setFocusable(enabled);
        supervise_detail_late_edit.setFocusable(enabled);
        if(enabled){
            // Each request moves focus to its field, so the actual-attendance field, asked last,
            // ends up with focus.
            supervise_detail_evaluate_edit.requestFocus();
            supervise_detail_attendance_expect_edit.requestFocus();
            supervise_detail_late_edit.requestFocus();
            supervise_detail_attendance_actual_edit.requestFocus();
        }

        // Kept for rows created by a later setData; the visitor below covers rows that already
        // exist.
        ratingEdiable = enabled;
        listRatingStar(new RatingStarVisitor() {
            @Override
            public void visit(RatingStartBarView ratingStartBarView) {
                ratingStartBarView.setEditeable(enabled);
            }
        });
        //可以编辑
        supervise_detail_evaluate_delete.setInputType(enabled ? InputType.TYPE_CLASS_TEXT : InputType.TYPE_NULL);
        //删除按钮在不可以编辑的时候隐藏，可以编辑的时候显示
        supervise_detail_evaluate_delete.setVisibility(enabled ? View.VISIBLE: View.GONE);
    }

    public interface RatingStarVisitor{
        void visit(RatingStartBarView ratingStartBarView);
    }

    private void listRatingStar(RatingStarVisitor ratingStarVisitor) {
        for (int i = 0; i < ll_container.getChildCount(); i++) {
            // The instanceof test skips the TotalScoreView, so visitors see only rating rows, in
            // display order.
            if (ll_container.getChildAt(i) instanceof RatingStartBarView) {
                RatingStartBarView ratingStartBarView = (RatingStartBarView) ll_container.getChildAt(i);
                ratingStarVisitor.visit(ratingStartBarView);
            }
        }
    }

    /**
     * 初始化布局
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.mobile_campus_supervise_layout_evaluate_editable_new, this, true);
        supervise_detail_attendance_expect_edit = (EditText) findViewById(R.id.supervise_detail_attendance_expect_edit);
        supervise_detail_attendance_actual_edit = (EditText) findViewById(R.id.supervise_detail_attendance_actual_edit);
        supervise_detail_late_edit = (EditText) findViewById(R.id.supervise_detail_late_edit);
        ll_container = (LinearLayout) findViewById(R.id.ll_container);
        supervise_detail_evaluate_edit = (EditText) findViewById(R.id.supervise_detail_evaluate_edit);
        supervise_detail_evaluate_delete = (TextView) findViewById(R.id.supervise_detail_evaluate_delete);
    }

    /**
     * 获取考勤人数输入框内容
     */
    public String getExpectAttendance() {
        return supervise_detail_attendance_expect_edit.getText().toString();
    }

    /**
     * 获取迟到人数输入框内容
     */
    public String getLateAttendance() {
        return supervise_detail_late_edit.getText().toString();
    }

    /**
     * 获取实到人数输入框内容
     */
    public String getActualAttendance() {
        return supervise_detail_attendance_actual_edit.getText().toString();
    }

    /**
     * 获取总分数
     */
    public int getTotalScore() {
        // Returns the running sum from setTotalValue, or the setData argument when there were no
        // rows.
        return this.totalScore;
    }

    /**
     * 获取评价内容输入框内容
     */
    public String getEvaluateContent() {
        return supervise_detail_evaluate_edit.getText().toString();
    }

    /**
     * 获取各项评分
     */
    public List<Map<String, String>> getRating() {
        // Builds one map per rating row, in the order the rows appear; the list is empty when
        // setData had no items.
        final List<Map<String, String>> value = new ArrayList<>();
        listRatingStar(new RatingStarVisitor() {
            @Override
            public void visit(RatingStartBarView ratingStartBarView) {
                value.add(ratingStartBarView.getValue());
            }
        });
        return value;
    }

    /**
     * 检查是否符合要求
     */
    public String getWarnMsg() {
        // Checks the expected count, then the actual count, then the evaluation text, and returns
        // only the first failure; an empty string means all three are filled. The late count is
        // optional.
        String warnMsg = "";
        if (TextUtils.isEmpty(getExpectAttendance())) {
            warnMsg = "应到人数不能为空";
        } else if (TextUtils.isEmpty(getActualAttendance())) {
            warnMsg = "实到人数不能为空";
        } else if (TextUtils.isEmpty(getEvaluateContent())) {
            warnMsg = "教学评价不能为空";
        }
        return warnMsg;
    }

    /**
     * 设置删除按钮监听
     */
    public void setOnDeleteClickListener(OnClickListener onClickListener) {
        // The button is shown only while setEditeable(true) is in force.
        supervise_detail_evaluate_delete.setOnClickListener(onClickListener);
    }

}
