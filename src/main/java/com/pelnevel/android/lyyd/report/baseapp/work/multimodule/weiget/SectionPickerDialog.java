/*
 * Builds a dialog with three side-by-side number wheels: weekday, first section and last section.
 * The picker helper clamps each wheel to a valid range, and the day wheel shows weekday labels in
 * place of the numbers 1..7. On confirm, the two section values are put in order before the
 * listener receives them. Cancel reports nothing. The dialog is built once in the constructor, and
 * show displays it.
 */
package com.pelnevel.android.lyyd.report.baseapp.work.multimodule.weiget;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.pelnevel.android.lyyd.report.baselibrary.framework.util.CalendarUtils;

/**
 * 选上课时间：星期几（1..7）、开始节次、结束节次（1..maxSection）；结束早于开始时两者对调
 */
public class SectionPickerDialog {

    public interface OnSectionPickedListener {
        void onPicked(int day, int start, int end);
    }

    private final AlertDialog dialog;

    public SectionPickerDialog(Context context, int maxSection, int dayOfWeek, int start, int end,
                               final OnSectionPickedListener listener) {
        String[] days = new String[7];
        for (int i = 0; i < 7; i++) {
            // (i + 1) % 7 maps wheel value 1 (i = 0) to index 1 and wheel value 7 (i = 6) to index
            // 0, so the labels run from index 1 upward and wrap to index 0 last.
            days[i] = "周" + CalendarUtils.WEEKDAY_NAMES[(i + 1) % 7];
        }
        final NumberPicker dayPicker = picker(context, 7, dayOfWeek);
        dayPicker.setDisplayedValues(days);
        final NumberPicker startPicker = picker(context, maxSection, start);
        final NumberPicker endPicker = picker(context, maxSection, end);
        LinearLayout layout = new LinearLayout(context);
        // A zero width with weight 1 gives the three wheels equal shares of the row.
        layout.addView(dayPicker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(startPicker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(endPicker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        dialog = new AlertDialog.Builder(context)
                .setTitle("上课节数")
                .setView(layout)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // Example: wheels at 5 and 3 yield first 3 and last 5, and equal values
                        // yield a one-section range.
                        int first = Math.min(startPicker.getValue(), endPicker.getValue());
                        int last = Math.max(startPicker.getValue(), endPicker.getValue());
                        listener.onPicked(dayPicker.getValue(), first, last);
                    }
                })
                .setNegativeButton("取消", null)
                .create();
    }

    /**
     * A max below 1 becomes 1, and value is forced into 1..max; for example, max 12 with value 0
     * starts at 1, and with value 15 starts at 12.
     */
    private static NumberPicker picker(Context context, int max, int value) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(1);
        picker.setMaxValue(Math.max(1, max));
        picker.setValue(Math.min(Math.max(1, value), Math.max(1, max)));
        return picker;
    }

    public void show() {
        dialog.show();
    }
}
