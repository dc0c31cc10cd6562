/*
 * Supplies the number of bubbles and the text shown at each bubble position.
 */
package com.pelnevel.android.lyyd.timetable.widget;

/**
 * VaryingBubbles 的数据：气泡个数和每个气泡的文字
 */
public interface BubbleAdapter {
    int getCount();

    String getText(int position);
}
