/*
 * Adds its own centred title TextView and a back navigation icon to a given Toolbar, and creates a
 * right-aligned text view on first use. Setting either text makes the whole toolbar visible, which
 * is how BaseActivity's initially hidden toolbar appears.
 */
package com.pelnevel.android.lyyd.report.baselibrary.framework.common.activity;

import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * 标题栏操作：标题居中，右侧可放文字按钮
 */
public class ToolbarHelper {

    private final Toolbar toolbar;
    private final TextView titleView;
    private TextView rightView;

    public ToolbarHelper(Toolbar toolbar) {
        this.toolbar = toolbar;
        titleView = new TextView(toolbar.getContext());
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(0xFF333333);
        // Added as a separate child view with centre gravity, apart from the toolbar's built-in
        // title.
        toolbar.addView(titleView, new Toolbar.LayoutParams(Gravity.CENTER));
        toolbar.setNavigationIcon(android.support.v7.appcompat.R.drawable.abc_ic_ab_back_material);
    }

    public TextView setTitle(String title) {
        titleView.setText(title);
        toolbar.setVisibility(View.VISIBLE);
        return titleView;
    }

    /** 右侧文字按钮，多次调用时复用同一个 */
    public TextView setRightText(String text) {
        // Created once; later calls only change the text, so the returned view and any click
        // listener set on it stay the same.
        if (rightView == null) {
            rightView = new TextView(toolbar.getContext());
            rightView.setId(com.pelnevel.android.lyyd.report.baselibrary.R.id.toolBar_text_but);
            rightView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            rightView.setTextColor(0xFF333333);
            // Converts 12dp to pixels; for example, a density of 3.0 gives 36 px on each side.
            int padding = (int) (12 * toolbar.getResources().getDisplayMetrics().density);
            rightView.setPadding(padding, 0, padding, 0);
            toolbar.addView(rightView, new Toolbar.LayoutParams(Gravity.END | Gravity.CENTER_VERTICAL));
        }
        rightView.setText(text);
        rightView.setVisibility(View.VISIBLE);
        toolbar.setVisibility(View.VISIBLE);
        return rightView;
    }

    public TextView addRightTextButton(String text) {
        // Same as setRightText, so repeated calls never add a second button.
        return setRightText(text);
    }

    public View getToolbarView() {
        return toolbar;
    }
}
