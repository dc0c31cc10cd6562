/*
 * Vertical list of label and value rows built from a string array: the constructor inflates one
 * row per label and keeps each row's value TextView, and the setters then fill values by row
 * index.
 */
package com.pelnevel.android.lyyd.supervise.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevel.android.lyyd.report.R;

/**
 * 听课的课程信息：每行一个标题和内容，标题取自 supervise_lecture_labels
 */
public class LectureDetailView extends LinearLayout {

    /**
     * Parallel to the label array: values[i] belongs to the row showing labels[i].
     */
    private final TextView[] values;

    public LectureDetailView(Context context) {
        this(context, null);
    }

    public LectureDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        String[] labels = getResources().getStringArray(R.array.supervise_lecture_labels);
        values = new TextView[labels.length];
        for (int i = 0; i < labels.length; i++) {
            // With attachToRoot true each row is appended as child i, which is why getChildAt(i)
            // finds it.
            LayoutInflater.from(context).inflate(R.layout.supervise_lecture_detail_row, this, true);
            ((TextView) getChildAt(i).findViewById(R.id.tv_title)).setText(labels[i]);
            values[i] = (TextView) getChildAt(i).findViewById(R.id.tv_value);
        }
    }

    public void setLectureData(String kcmc, String sklsxm, String skls, String bmmc, String qsjsz,
                               String weekdayAndSection, String skdd) {
        // Written in argument order into rows 0 to 6, so the label array needs at least seven
        // entries.
        String[] texts = {kcmc, sklsxm, skls, bmmc, qsjsz, weekdayAndSection, skdd};
        for (int i = 0; i < texts.length; i++) {
            values[i].setText(texts[i]);
        }
    }

    public void setSuperviseData(String listenTime) {
        // Row index 7, the eighth label, comes after the seven lecture rows.
        values[7].setText(listenTime);
    }
}
