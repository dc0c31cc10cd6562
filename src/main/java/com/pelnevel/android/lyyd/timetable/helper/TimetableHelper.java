package com.pelnevel.android.lyyd.timetable.helper;

/**
 * 课表辅助（桌面小组件只创建它，不调用成员）
 */
public class TimetableHelper {
}
