/*
 * Shows a full-screen popup where the user picks either all course periods or only free ones, and
 * reports that choice when the popup closes. The constructor inflates the layout and checks the
 * all option first. Releasing a touch below the first panel closes the popup, and each call to
 * dismiss sends the current choice to the listener before the window goes.
 */
package com.pelnevel.android.lyyd.timetable.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.pelnevel.android.lyyd.report.baselibrary.framework.widget.popup.AbstractBasePopup;
import com.pelnevel.android.lyyd.timetable.R;

public class CourseFilterPopup extends AbstractBasePopup implements View.OnTouchListener {

    private View panelView;
    private RadioGroup courseTimeGroup;
    private OnPeriodSelectedListener filterListener;

    public CourseFilterPopup(Context context, OnPeriodSelectedListener filterListener) {
        super(context);

        this.filterListener = filterListener;

        setupViews();
    }

    private void setupViews() {
        ViewGroup userOptionView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.popup_add_course_filter, null);
        // The first child of the inflated root is the visible panel, and onTouch compares touch
        // heights with its bottom edge, so the layout must keep the panel as that first child.
        panelView = userOptionView.getChildAt(0);

        courseTimeGroup = (RadioGroup) userOptionView.findViewById(R.id.popup_add_course_filter_rg_course_time);
        RadioButton allRadioButton = (RadioButton) userOptionView.findViewById(R.id.popup_add_course_filter_rg_all_course_period);
        allRadioButton.setChecked(true);

        // 设置内容视图
        setContentView(userOptionView);
        // 设置窗口的属性
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        // 设置触摸拦截器
        setTouchInterceptor(this);

        courseTimeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Releasing a finger below the panel's bottom counts as tapping outside it and closes the
        // popup; other touches fall through to normal handling.
        if (event.getAction() == MotionEvent.ACTION_UP && event.getY() > panelView.getBottom()) {
            dismiss();
            return true;
        }

        return false;
    }

    @Override
    public void dismiss() {
        if (filterListener != null) {
            // Free maps to 1 and all to 0; if neither button is checked, no callback is made but
            // the window still closes.
            if (courseTimeGroup.getCheckedRadioButtonId() == R.id.popup_add_course_filter_rg_free_course_period) {
                filterListener.onPeriodSelected(1);
            } else if (courseTimeGroup.getCheckedRadioButtonId() == R.id.popup_add_course_filter_rg_all_course_period) {
                filterListener.onPeriodSelected(0);
            }
        }

        super.dismiss();
    }

    public static interface OnPeriodSelectedListener {
        /** 0 代表全部，1 代表空闲 */
        public void onPeriodSelected(int type);
    }

}
