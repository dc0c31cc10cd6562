/*
 * Shows one row per leave student with name, number and class, each left blank when its source
 * field is empty.
 */
package com.pelnevel.android.lyyd.timetable.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.pelnevel.android.lyyd.report.baselibrary.framework.common.adapter.CommonAdapter;
import com.pelnevel.android.lyyd.report.baselibrary.framework.common.adapter.ViewHolder;
import com.pelnevel.android.lyyd.timetable.R;
import com.pelnevel.android.lyyd.timetable.entity.CourseDetailEntity;

import java.util.List;

public class LeaveStudentAdapter extends CommonAdapter<CourseDetailEntity.LeaveStudent> {

    private List<CourseDetailEntity.LeaveStudent> leaveStudentList;

    public LeaveStudentAdapter(Context mContext, int layoutId, List<CourseDetailEntity.LeaveStudent> leaveStudentList) {
        super(mContext, leaveStudentList, layoutId);
        this.leaveStudentList = leaveStudentList;
    }

    @Override
    public void convert(ViewHolder viewHolder, CourseDetailEntity.LeaveStudent item, int pos) {
        // The student is read by position from the list kept at construction rather than from
        // item, so that list must hold the rows the base adapter shows.
        CourseDetailEntity.LeaveStudent student = leaveStudentList.get(pos);
        viewHolder.setText(R.id.tv_name, TextUtils.isEmpty(student.getStudent_name()) ? "" : student.getStudent_name());
        // The " /" separator is added only after a non-empty number, so a missing number leaves no
        // stray slash.
        viewHolder.setText(R.id.tv_number, TextUtils.isEmpty(student.getStudent_no()) ? "" : student.getStudent_no() + " /");
        viewHolder.setText(R.id.tv_class, TextUtils.isEmpty(student.getClass_name()) ? "" : student.getClass_name());
    }
}
