/*
 * Builds an alert dialog once, in the constructor, titled with the student's name and showing the
 * student number and class. show() only displays that prebuilt dialog.
 */
package com.pelnevel.android.lyyd.timetable.widget;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import com.pelnevel.android.lyyd.timetable.entity.CourseDetailEntity;

/**
 * 一名请假学生的信息：姓名、学号、班级
 */
public class LeaveStudentDialog {

    private final AlertDialog dialog;

    public LeaveStudentDialog(Context context, CourseDetailEntity.LeaveStudent student) {
        dialog = new AlertDialog.Builder(context)
                .setTitle(student.getStudent_name())
                .setMessage("学号：" + text(student.getStudent_no()) + "\n班级：" + text(student.getClass_name()))
                .setPositiveButton("确定", null)
                .create();
    }

    /**
     * A null field prints as empty text instead of the "null" that string concatenation would
     * produce.
     */
    private static String text(String value) {
        return value == null ? "" : value;
    }

    public void show() {
        dialog.show();
    }
}
