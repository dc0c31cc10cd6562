/*
 * Displays a single whole-number total and remembers it; setValue updates the stored value and the
 * tv_score text together, so after it is called, getValue returns what the text shows.
 */
package com.pelnevel.android.lyyd.report.modules.supervise.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelnevel.android.lyyd.report.R;

/**
 * 总分数
 */
public class TotalScoreView extends FrameLayout {
    private TextView tv_score;
    private int value;
    public TotalScoreView(@NonNull Context context) {
        super(context);
        init();
    }

    public TotalScoreView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.total_score_view, this, true);
        tv_score = (TextView) findViewById(R.id.tv_score);
    }

    public int getValue() {
        return value;
    }

    public void setValue(int num) {
        value = num;
        // Shown as a plain number without a unit, unlike the 分 suffix on each rating row.
        tv_score.setText(num + "");
    }
}
