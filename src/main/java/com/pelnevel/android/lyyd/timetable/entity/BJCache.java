/*
 * Plain holder with public fields and no logic; either list is null until assigned.
 */
package com.pelnevel.android.lyyd.timetable.entity;

import com.pelnevel.android.lyyd.report.baseapp.work.multimodule.module.gettimetable.entity.Classes;
import com.pelnevel.android.lyyd.report.baseapp.work.multimodule.module.gettimetable.entity.ScheduleOfWeekEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看的班级课表的缓存（JSON）：班级名、周次、可选班级和该班该周的课程
 */
public class BJCache {
    public String cacheBJMC;
    public String cacheWeek;
    public List<Classes> classes;
    public ArrayList<ScheduleOfWeekEntity> scheduleOfWeekEntities;
}
