/*
 * Callback that receives the week picked in WeekPopup, counted from 1.
 */
package com.pelnevel.android.lyyd.timetable.widget;

/**
 * 周次选择：weekIndex 为周次，从1起
 */
public interface WeekSelectListener {
    void onWeekSelected(int weekIndex);
}
