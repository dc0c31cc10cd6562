/*
 * Shows one evaluation item as a title, a star bar and a score label, and keeps the chosen score
 * as a whole number. setData clamps its inputs, sets the star count and the initial score, then
 * hooks the bar. Each change then updates the row before an outside listener, set with
 * setOnRatingChangeListener, is told. getValue packs the row into a string map for saving.
 */
package com.pelnevel.android.lyyd.report.modules.supervise.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelnevel.android.lyyd.report.R;
import com.pelnevel.android.lyyd.report.baselibrary.framework.widget.ratingbar.BaseRatingBar;

import java.util.HashMap;
import java.util.Map;

public class RatingStartBarView extends FrameLayout {
    private TextView tv_title;
    private BaseRatingBar supervise_evaluate_star;
    private TextView tv_value;
    /**
     * The current score; initValue is the grade given to setData and maxValue the star count.
     */
    private int value;
    private int maxValue;
    private int initValue;
    private BaseRatingBar.RatingChangeListener onRatingChangeListener;
    private String xlh;

    public RatingStartBarView(@NonNull Context context) {
        super(context);
        init();
    }

    public RatingStartBarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.supervise_rating_start_view, this, true);
        tv_title = (TextView) findViewById(R.id.tv_title);
        supervise_evaluate_star = (BaseRatingBar) findViewById(R.id.supervise_evaluate_star);
        tv_value = (TextView) findViewById(R.id.tv_value);
    }

    public void setData(String evaluation, String xlh, int grade, int scoreMax) {
        // A zero or negative maximum becomes 5 stars and a negative grade becomes 0; the grade is
        // not capped at the maximum, e.g. scoreMax 0 and grade -2 give 5 stars and "0分".
        if (scoreMax <= 0) {
            scoreMax = 5;
        }
        if (grade < 0) {
            grade = 0;
        }
        tv_title.setText(TextUtils.isEmpty(evaluation) ? "" : evaluation);
        supervise_evaluate_star.setNumStars(scoreMax);
        setStarValue(grade);
        initValue = grade;
        maxValue = scoreMax;
        this.xlh = xlh;
        setListener();
    }

    public int getMaxValue() {
        return maxValue;
    }

    public int getStarValue() {
        return value;
    }

    public void setStarValue(int grade) {
        value = grade;
        supervise_evaluate_star.setRating(grade);
        tv_value.setText(grade + "分");
    }

    private void setListener() {
        supervise_evaluate_star.setOnRatingChangeListener(new BaseRatingBar.RatingChangeListener() {
            @Override
            public void onRatingChanged(BaseRatingBar ratingBar, float rating) {
                // The float rating is truncated, so 3.5 becomes 3; the row updates before
                // forwarding, so a listener reading getStarValue sees the new score.
                setStarValue((int) rating);
                if (null != onRatingChangeListener) {
                    onRatingChangeListener.onRatingChanged(ratingBar, rating);
                }
            }
        });
    }

    public void setOnRatingChangeListener(BaseRatingBar.RatingChangeListener onRatingChangeListener) {
        this.onRatingChangeListener = onRatingChangeListener;
    }

    public void setEditeable(boolean enabled) {
        // Only touch input on the bar is switched; the title and label stay as shown.
        supervise_evaluate_star.setTouchable(enabled);
    }

    public Map<String, String> getValue() {
        Map<String, String> ratingValue = new HashMap<>();
        ratingValue.put("xlh", xlh);
        ratingValue.put("value", value + "");
        // The key scoreMin carries the initial grade from setData.
        ratingValue.put("scoreMin", initValue + "");
        ratingValue.put("scoreMax", maxValue + "");
        ratingValue.put("evaluationValue", tv_title.getText().toString());
        return ratingValue;
    }
}
