/*
 * Wraps a StringWheelAdapter as a BaseAdapter so its rows can back a ListView or GridView. The row
 * at the selected index gets a blue background and white text.
 */
package com.pelnevel.android.lyyd.timetable.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelnevel.android.lyyd.timetable.R;
import com.pelnevel.android.lyyd.timetable.adapter.StringWheelAdapter;

/**
 * 把 StringWheelAdapter 的文字项放进列表或网格，选中的一项高亮（位置从0起）
 */
class WheelItemsAdapter extends BaseAdapter {

    private final StringWheelAdapter items;
    /**
     * ClassPopup and WeekPopup set this field directly and then call notifyDataSetChanged. A value
     * of -1 highlights nothing.
     */
    int selected = -1;

    WheelItemsAdapter(StringWheelAdapter items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.getItemCount();
    }

    @Override
    public Object getItem(int position) {
        return items.getItemText(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) items.getItemView(position, convertView, parent);
        boolean on = position == selected;
        // Recycled views have their background reset to transparent on unselected rows. The text
        // color is set only on the selected row, and other rows keep the color that getItemView
        // gives them.
        view.setBackgroundColor(on ? parent.getResources().getColor(R.color.ybg_blue) : 0);
        if (on) {
            view.setTextColor(0xFFFFFFFF);
        }
        return view;
    }
}
