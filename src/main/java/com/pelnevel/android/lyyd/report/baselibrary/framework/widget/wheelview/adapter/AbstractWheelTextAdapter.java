/*
 * Base for wheel-picker adapters whose items show text: subclasses give the count, text and view
 * of each item, build item views with inflateView, find the label with getTextView and style it
 * with configureTextView. The two resource ids choose between a code-built TextView and an
 * inflated layout.
 */
package com.pelnevel.android.lyyd.report.baselibrary.framework.widget.wheelview.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 滚轮（选择列表）的文字项适配器：itemResourceId 为 -1 时每项是代码生成的 TextView
 */
public abstract class AbstractWheelTextAdapter {

    public static final int TEXT_VIEW_ITEM_RESOURCE = -1;

    protected Context context;
    protected int itemResourceId = TEXT_VIEW_ITEM_RESOURCE;
    /**
     * A value of 0 means the item view itself is the label; see getTextView.
     */
    protected int itemTextResourceId;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    public abstract CharSequence getItemText(int index);

    public abstract int getItemCount();

    public abstract View getItemView(int index, View convertView, ViewGroup parent);

    protected View inflateView(int resource, ViewGroup parent) {
        if (resource == TEXT_VIEW_ITEM_RESOURCE) {
            return new TextView(context);
        }
        // An id of 0 yields no view; any other id is inflated with parent used only for layout
        // params, not attached to it.
        return resource == 0 ? null : LayoutInflater.from(context).inflate(resource, parent, false);
    }

    protected TextView getTextView(View view, int textResource) {
        if (textResource == 0 && view instanceof TextView) {
            return (TextView) view;
        }
        return textResource == 0 ? null : (TextView) view.findViewById(textResource);
    }

    protected void configureTextView(TextView view) {
        // This is 12 dp in pixels: at density 2.0 it gives 24 px above and below the text.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, padding, 0, padding);
        view.setLines(1);
    }
}
