/*
 * Supplies a wheel view with string items from a list, drawing each one as 17sp text in
 * common_color_2 with suffix appended.
 */
package com.pelnevel.android.lyyd.timetable.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnevel.android.lyyd.report.baselibrary.framework.widget.wheelview.adapter.AbstractWheelTextAdapter;
import com.pelnevel.android.lyyd.timetable.R;

import java.util.List;

public class StringWheelAdapter extends AbstractWheelTextAdapter {

    private List<String> items;
    /**
     * Appended to every item's text in getItemView; it defaults to empty, so items show unchanged.
     */
    private String suffix = "";

    public StringWheelAdapter(Context context, List<String> list) {
        super(context);
        items = list;
    }

    @Override
    public CharSequence getItemText(int index) {
        // Out-of-range indexes return null instead of throwing.
        if (index >= 0 && index < getItemCount()) {
            return items.get(index);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        // The list passed to the constructor must be non-null.
        return items.size();
    }

    @Override
    public View getItemView(int index, View convertView, ViewGroup parent) {
        // Indexes outside the list return null and create no view.
        if (index >= 0 && index < getItemCount()) {
            if (convertView == null) {
                convertView = inflateView(itemResourceId, parent);
            }
            // text
            TextView textView = getTextView(convertView, itemTextResourceId);
            if (textView != null) {
                CharSequence text = getItemText(index);
                // A null list entry is shown as empty text followed by suffix.
                if (text == null) {
                    text = "";
                }
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                textView.setTextColor(context.getResources().getColor(R.color.common_color_2));
                textView.setText(text + suffix);
                // The base class's configureTextView is applied only when itemResourceId is -1.
                if (itemResourceId == -1) {
                    configureTextView(textView);
                }
            }
            return convertView;
        }
        return null;
    }
}
