/*
 * Converts class week-timetable courses into term-timetable courses through Gson: each course
 * becomes a JSON tree, gains extra properties and is read back as ScheduleOfTermEntity. Fields
 * whose names match carry over, and Gson ignores the rest.
 */
package com.pelnevel.android.lyyd.timetable.helper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pelnevel.android.lyyd.report.baseapp.work.multimodule.module.gettimetable.entity.ScheduleOfTermEntity;
import com.pelnevel.android.lyyd.report.baseapp.work.multimodule.module.gettimetable.entity.ScheduleOfWeekEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级周课表的课程转成学期课表的课程：节次 djj（"3-4"）拆成起止节次，授课老师 skls 记为 skdx
 */
public class ScheduleConverter {

    private static final Gson GSON = new Gson();

    public List<ScheduleOfTermEntity> convert(List<ScheduleOfWeekEntity> weekCourses) {
        List<ScheduleOfTermEntity> result = new ArrayList<>();
        for (ScheduleOfWeekEntity course : weekCourses) {
            JsonObject json = GSON.toJsonTree(course).getAsJsonObject();
            json.addProperty("skdx", course.skls);
            // A null djj leaves out both section properties.
            if (course.djj != null) {
                // "3-4" gives ksjc "3" and jsjc "4"; a single "5" gives "5" for both; "3-4-5"
                // keeps the first and last, "3" and "5".
                String[] sections = course.djj.split("-");
                json.addProperty("ksjc", sections[0]);
                json.addProperty("jsjc", sections[sections.length - 1]);
            }
            result.add(GSON.fromJson(json, ScheduleOfTermEntity.class));
        }
        return result;
    }
}
