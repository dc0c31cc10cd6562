/*
 * Lists weeks 1 to maxWeek in a four-column white grid popup, with the current calendar week
 * labelled differently and the chosen week highlighted through WheelItemsAdapter. A tap highlights
 * the tapped cell, dismisses the popup and then passes the 1-based week to the listener.
 */
package com.pelnevel.android.lyyd.timetable.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.pelnevel.android.lyyd.report.baselibrary.framework.widget.popup.AbstractBasePopup;
import com.pelnevel.android.lyyd.timetable.R;
import com.pelnevel.android.lyyd.timetable.adapter.StringWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 周次下拉网格：第1周到第maxWeek周，本周（nowWeek，-1为不在学期中）加注，选中后回调周次
 */
public class WeekPopup extends AbstractBasePopup {

    private final WheelItemsAdapter adapter;
    private final GridView gridView;

    public WeekPopup(Context context, int maxWeek, int curWeek, int nowWeek, final WeekSelectListener listener) {
        super(context);
        List<String> weeks = new ArrayList<>();
        for (int week = 1; week <= maxWeek; week++) {
            // Position p holds week p + 1. Only the week equal to nowWeek gets the this-week
            // label, so a nowWeek of -1, or one past maxWeek, labels no cell. A maxWeek of 0 or
            // less gives an empty grid.
            weeks.add(week == nowWeek ? context.getString(R.string.timetable_this_week, week) : context.getString(R.string.timetable_week_n, week));
        }
        adapter = new WheelItemsAdapter(new StringWheelAdapter(context, weeks));
        gridView = new GridView(context);
        gridView.setNumColumns(4);
        gridView.setBackgroundColor(0xFFFFFFFF);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectWeek(position + 1);
                dismiss();
                listener.onWeekSelected(position + 1);
            }
        });
        selectWeek(curWeek);
        setContentView(gridView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** week 从1起 */
    public void selectWeek(int week) {
        // Converts the 1-based week to the adapter's 0-based position, so week 3 highlights
        // position 2. Unlike ClassPopup, this method does not scroll to the cell.
        adapter.selected = week - 1;
        adapter.notifyDataSetChanged();
    }
}
