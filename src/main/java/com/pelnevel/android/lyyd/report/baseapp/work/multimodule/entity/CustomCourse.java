/*
 * A user-entered course: text fields, a set of teaching weeks, a weekday and a section range, with
 * a check that the time slot is filled in.
 */
package com.pelnevel.android.lyyd.report.baseapp.work.multimodule.entity;

import java.util.HashSet;
import java.util.Set;

/**
 * 自定义课程：名称、地点、上课周次、星期几（1..7）和起止节次
 */
public class CustomCourse {
    private String name;
    private String place;
    /**
     * Starts empty, not null, though setWeeks may still put null here.
     */
    private Set<Integer> weeks = new HashSet<>();
    private int dayOfWeek;
    private int startSection;
    private int endSection;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public Set<Integer> getWeeks() {
        return weeks;
    }

    public void setWeeks(Set<Integer> weeks) {
        this.weeks = weeks;
    }

    /**
     * Builds text through WeekRangeEntity, which copies and sorts; e.g. {5,1,2,3} gives "1-3,5周",
     * and null or empty gives "".
     */
    public String getWeeksText() {
        WeekRangeEntity range = new WeekRangeEntity();
        range.setWeeks(weeks);
        return range.getWeekRangeText();
    }

    public int getDayOfWeek() {
        return dayOfWeek;
    }

    public void setDayOfWeek(int dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public int getStartSection() {
        return startSection;
    }

    public void setStartSection(int startSection) {
        this.startSection = startSection;
    }

    public int getEndSection() {
        return endSection;
    }

    public void setEndSection(int endSection) {
        this.endSection = endSection;
    }

    public boolean isSectionSelected() {
        // Needs a positive weekday, a positive start and an end not before the start: day 2 with
        // sections 3-4 is true, sections 5-4 is false; the weekday is only checked to be positive.
        return dayOfWeek > 0 && startSection > 0 && endSection >= startSection;
    }
}
