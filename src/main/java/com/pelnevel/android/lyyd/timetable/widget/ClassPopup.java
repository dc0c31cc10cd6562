/*
 * Shows class names as a full-width white list popup, with the current class highlighted through
 * WheelItemsAdapter. A tap highlights the tapped row, closes the popup and then reports the class
 * number to the listener, counted from 1. selectClass turns that 1-based number into the adapter's
 * 0-based row.
 */
package com.pelnevel.android.lyyd.timetable.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelnevel.android.lyyd.report.baseapp.work.multimodule.weiget.listener.ClassSelectListener;
import com.pelnevel.android.lyyd.report.baselibrary.framework.widget.popup.AbstractBasePopup;
import com.pelnevel.android.lyyd.timetable.adapter.StringWheelAdapter;

import java.util.ArrayList;

/**
 * 班级下拉列表，选中后按从1起的序号回调
 */
public class ClassPopup extends AbstractBasePopup {

    private final WheelItemsAdapter adapter;
    private final ListView listView;

    public ClassPopup(Context context, int classCount, int curClass, ArrayList<String> classNames, final ClassSelectListener listener) {
        super(context);
        // Only the first classCount names are listed, capped at the list size. For example,
        // classCount 5 with 3 names shows 3 rows.
        adapter = new WheelItemsAdapter(new StringWheelAdapter(context, classNames.subList(0, Math.min(classCount, classNames.size()))));
        listView = new ListView(context);
        listView.setBackgroundColor(0xFFFFFFFF);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectClass(position + 1);
                dismiss();
                listener.onClassSelected(position + 1);
            }
        });
        selectClass(curClass);
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** classIndex 从1起 */
    public void selectClass(int classIndex) {
        // Row index is classIndex - 1, so class 3 highlights row 2, and class 0 gives -1, which
        // highlights no row.
        adapter.selected = classIndex - 1;
        adapter.notifyDataSetChanged();
        // The scroll position is clamped to row 0, so a class number of 0 still scrolls to the top
        // row rather than using -1.
        listView.setSelection(Math.max(classIndex - 1, 0));
    }
}
