/*
 * Builds a multi-choice list of weeks numbered from 1. Its size comes from the current term's week
 * count or DEFAULT_WEEKS, and grows so that every preselected week fits. The checked array is
 * shared by the item click handler and the confirm handler: taps flip entries, and confirm turns
 * the set entries back into week numbers in ascending order. Cancel reports nothing.
 */
package com.pelnevel.android.lyyd.report.baseapp.work.multimodule.weiget;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.pelnevel.android.lyyd.report.baseapp.work.multimodule.module.gettimetable.util.WeekCalculator;

import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;

/**
 * 选上课周次：当前学期的每一周一项，可多选；确定时回调选中的周次（可能为空集）
 */
public class WeekPickerDialog {

    /** 本机还没有学期参数时列出的周数 */
    private static final int DEFAULT_WEEKS = 20;

    public interface OnWeeksSelectedListener {
        void onWeeksSelected(Set<Integer> weeks);
    }

    private final AlertDialog dialog;

    public WeekPickerDialog(Context context, Set<Integer> selected, final OnWeeksSelectedListener listener) {
        // A getZzs() of zero or below falls back to DEFAULT_WEEKS; a term of 18 weeks gives 18
        // items.
        int count = WeekCalculator.getCurrentTerm().getZzs() > 0 ? WeekCalculator.getCurrentTerm().getZzs() : DEFAULT_WEEKS;
        if (selected != null && !selected.isEmpty()) {
            // Example: an 18-week term with week 20 preselected yields 20 items, so week 20 can
            // still appear checked; week numbers of 0 or below never match an item.
            count = Math.max(count, Collections.max(selected));
        }
        String[] items = new String[count];
        final boolean[] checked = new boolean[count];
        for (int i = 0; i < count; i++) {
            items[i] = "第" + (i + 1) + "周";
            // Item index i stands for week i + 1.
            checked[i] = selected != null && selected.contains(i + 1);
        }
        dialog = new AlertDialog.Builder(context)
                .setTitle("上课周数")
                .setMultiChoiceItems(items, checked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which, boolean isChecked) {
                        // Keeps checked in step with the list so the confirm handler sees the
                        // latest choices.
                        checked[which] = isChecked;
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // TreeSet hands the listener the weeks in ascending order, for example {3,
                        // 7, 12}.
                        Set<Integer> weeks = new TreeSet<>();
                        for (int i = 0; i < checked.length; i++) {
                            if (checked[i]) {
                                weeks.add(i + 1);
                            }
                        }
                        listener.onWeeksSelected(weeks);
                    }
                })
                .setNegativeButton("取消", null)
                .create();
    }

    public void show() {
        dialog.show();
    }
}
