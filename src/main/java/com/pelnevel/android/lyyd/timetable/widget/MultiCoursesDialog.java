/*
 * Shows several courses as a grid inside a dialog and opens a course's detail screen when one is
 * tapped. The constructor records the course list, cell colour and term flag before building the
 * view, since createContentView and initCourseGrid read those fields. createContentView inflates
 * the layout and keeps the grid; initCourseGrid then wires an adapter over the list and the click
 * handlers. Tapping the dialog background or any course dismisses the dialog.
 */
package com.pelnevel.android.lyyd.timetable.widget;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.pelnevel.android.lyyd.report.baseapp.common.util.analytics.Analytics;
import com.pelnevel.android.lyyd.report.baseapp.work.multimodule.module.gettimetable.entity.ScheduleOfTermEntity;
import com.pelnevel.android.lyyd.report.baselibrary.framework.common.activity.BaseActivity;
import com.pelnevel.android.lyyd.report.baselibrary.framework.widget.dialog.AbstractBaseDialog;
import com.pelnevel.android.lyyd.timetable.R;
import com.pelnevel.android.lyyd.timetable.adapter.MultiCoursesAdapter;
import com.pelnevel.android.lyyd.timetable.view.CourseDetailActivityEx;

import java.util.List;

public class MultiCoursesDialog extends AbstractBaseDialog{
    private View contentView;
    private GridView coursesGrid;
    private List<ScheduleOfTermEntity> courses;
    /**
     * Colour handed to the adapter for the course cells; never zero after the constructor.
     */
    private int boxColor;
    /**
     * Passed unchanged to the detail screen as the "term" extra.
     */
    private boolean termFlag = false;

    public MultiCoursesDialog(Context context, List<ScheduleOfTermEntity> courses, int bgColor, boolean termFlag) {
        super(context);
        this.termFlag = termFlag;
        this.courses = courses;
        // A bgColor of zero is replaced by the first CourseBox background colour.
        if (bgColor != 0) {
            this.boxColor = bgColor;
        } else {
            this.boxColor = context.getResources().getColor(CourseBox.boxBgColorResIdArray[0]);
        }
        // initCourseGrid() dereferences contentView and coursesGrid, which createContentView
        // assigns, so it must run after the content view has been created.
        initView();
        initDialog();
        initCourseGrid();
    }

    @Override
    protected View createContentView() {
        contentView = getLayoutInflater().inflate(R.layout.mobile_campus_timetable_multi_courses_dialog, null);
        coursesGrid = (GridView)contentView.findViewById(R.id.timetable_multi_courses_dialog_gv_courses_container);
        return contentView;
    }

    private void initCourseGrid() {
        // A tap that reaches the content view itself, rather than a grid item, closes the dialog.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The adapter is given the same list, so a grid position is an index into courses, which
        // onItemClick relies on.
        MultiCoursesAdapter adapter = new MultiCoursesAdapter(context, courses, boxColor, R.layout.course_box_item);
        coursesGrid.setAdapter(adapter);

        coursesGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                Analytics.reportEvent(context,"course_click_detail");
                Analytics.logEvent("course_click_detail");
                Intent intent = new Intent(context, CourseDetailActivityEx.class);
                intent.putExtra("xlh",courses.get(pos).getXlh());
                intent.putExtra("bean", courses.get(pos));
                intent.putExtra("term",termFlag);
                // Contexts that are a BaseActivity launch through launchActivity; any other
                // context raises ClassCastException on the cast and falls back to plain
                // startActivity.
                try {
                    ((BaseActivity) context).launchActivity(intent);
                } catch (ClassCastException cce) {
                    context.startActivity(intent);
                }
                dismiss();
            }
        });
    }
}
