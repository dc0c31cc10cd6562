/*
 * List adapter over CourseDetailEntity items that writes each course's kcmc into the row's name
 * TextView.
 */
package com.pelnevel.android.lyyd.timetable.adapter;

import android.content.Context;

import com.pelnevel.android.lyyd.report.baselibrary.framework.common.adapter.CommonAdapter;
import com.pelnevel.android.lyyd.report.baselibrary.framework.common.adapter.ViewHolder;
import com.pelnevel.android.lyyd.timetable.R;
import com.pelnevel.android.lyyd.timetable.entity.CourseDetailEntity;

import java.util.List;

/**
 * 学院开设的旁听课程名
 */
public class ChooseCourseNameAdapter extends CommonAdapter<CourseDetailEntity> {

    /**
     * layoutId must contain audit_course_academy_item_tv_name, the view convert writes to.
     */
    public ChooseCourseNameAdapter(Context context, List<CourseDetailEntity> courses, int layoutId) {
        super(context, courses, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, CourseDetailEntity item, int position) {
        holder.setText(R.id.audit_course_academy_item_tv_name, item.getKcmc());
    }
}
