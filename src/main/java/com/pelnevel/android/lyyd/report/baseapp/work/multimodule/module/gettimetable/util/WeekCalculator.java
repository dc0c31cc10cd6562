/*
 * Stores term timetables in a SQLite file and answers queries from it. A term row holds the term
 * JSON without its course list, keyed by xn and xq and flagged when it is the current term; each
 * course row holds one course JSON plus the week, weekday and start section copied out for
 * queries. refreshTermTimetable downloads a term, save rewrites it in one transaction, then
 * TimetableChangeNotifier is told. Week numbers come from the term start date, counted in
 * Monday-based weeks.
 */
package com.pelnevel.android.lyyd.report.baseapp.work.multimodule.module.gettimetable.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.netutil.RequestCallback;
import com.pelnevel.android.lyyd.report.baseapp.work.multimodule.module.gettimetable.entity.CourseSectionsEntity;
import com.pelnevel.android.lyyd.report.baseapp.work.multimodule.module.gettimetable.entity.ScheduleOfTermEntity;
import com.pelnevel.android.lyyd.report.baseapp.work.multimodule.module.gettimetable.entity.SingleDayCourseEntity;
import com.pelnevel.android.lyyd.report.baseapp.work.multimodule.module.gettimetable.entity.TermParamsEntity;
import com.pelnevel.android.lyyd.report.baselibrary.framework.BaselibarayApplication;
import com.pelnevel.android.lyyd.timetable.TimetableChangeNotifier;
import com.pelnevel.android.lyyd.timetable.model.TimetableModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 学期课表的本机存储（SQLite）：学期参数、节次、按周次和星期几存放的课程；
 * 周次由开学日期推算，refreshTermTimetable 从学校服务器重新下载。
 */
public class WeekCalculator {

    private static final Gson GSON = new Gson();
    /**
     * Milliseconds in one day, used to turn a time difference into whole days.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    /**
     * Database helper, created lazily by db() and replaced when the application instance changes.
     */
    private static Store store;

    /**
     * Synchronized so concurrent first calls build only one helper; getWritableDatabase creates
     * the tables on first open.
     */
    private static synchronized SQLiteDatabase db() {
        BaselibarayApplication app = BaselibarayApplication.getApplication();
        if (store == null || store.app != app) {
            store = new Store(app);
        }
        return store.getWritableDatabase();
    }

    /** xn、xq为空时取当前学期；没有存过时返回null */
    public static TermParamsEntity getTermParams(String xn, String xq) {
        // Empty xn or xq selects the row flagged current; save keeps at most one such row.
        Cursor c = TextUtils.isEmpty(xn) || TextUtils.isEmpty(xq)
                ? db().rawQuery("SELECT data FROM term WHERE current = 1", null)
                : db().rawQuery("SELECT data FROM term WHERE xn = ? AND xq = ?", new String[]{xn, xq});
        try {
            // Only the first row is read, and no row gives null; the stored JSON has no "courses"
            // key, and Gson ignores the extra "current" key.
            return c.moveToFirst() ? GSON.fromJson(c.getString(0), TermParamsEntity.class) : null;
        } finally {
            c.close();
        }
    }

    /** 当前学期，没有存过时是空的学期参数（学年学期为空串，刷新时取服务器的当前学期） */
    public static TermParamsEntity getCurrentTerm() {
        TermParamsEntity term = getTermParams("", "");
        return term == null ? new TermParamsEntity() : term;
    }

    public static TermParamsEntity getTimetableConfig() {
        return getCurrentTerm();
    }

    /** 当前学期的节次，键为节次号 */
    public static SparseArray<CourseSectionsEntity> getCourseSections() {
        // Non-numeric djj values are skipped; a repeated djj keeps the later section.
        SparseArray<CourseSectionsEntity> sections = new SparseArray<>();
        for (CourseSectionsEntity section : getCurrentTerm().getSections()) {
            try {
                sections.put(Integer.parseInt(section.getDjj()), section);
            } catch (NumberFormatException ignored) {
            }
        }
        return sections;
    }

    /** 上课时间，如 "08:00-09:35"；节次不明时为空串 */
    public static String getClassTime(String ksjc, String jsjc) {
        // Reads the database on each call; e.g. section 1 at 08:00-08:45 and section 2 at
        // 08:55-09:35 give "08:00-09:35" for ksjc "1" and jsjc "2".
        SparseArray<CourseSectionsEntity> sections = getCourseSections();
        try {
            CourseSectionsEntity start = sections.get(Integer.parseInt(ksjc));
            CourseSectionsEntity end = sections.get(Integer.parseInt(jsjc));
            return start == null || end == null ? "" : start.getSksj() + "-" + end.getXksj();
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /**
     * 日期在学期中的周序号（从0起，周一为一周的开始，开学日期所在周为0）；
     * 开学前、总周数之后或开学日期无效时为-1
     */
    public static int getWeekIndex(TermParamsEntity term, Date date) {
        if (term == null || TextUtils.isEmpty(term.getKsrq())) {
            return -1;
        }
        Calendar start = Calendar.getInstance();
        try {
            start.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(term.getKsrq()));
        } catch (ParseException e) {
            return -1;
        }
        // Moves start back to that week's Monday: DAY_OF_WEEK runs from Sunday 1 to Saturday 7, so
        // (d+5)%7 is 0 for Monday and 6 for Sunday; a Wednesday start (4) goes back 2 days.
        start.add(Calendar.DAY_OF_MONTH, -((start.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        // The start is parsed as midnight, and noon here keeps the difference from falling a day
        // short when daylight saving removes an hour; e.g. the Monday after a Monday start gives
        // 7.5 days, floored to 7, index 1.
        day.set(Calendar.HOUR_OF_DAY, 12);
        long days = (day.getTimeInMillis() - start.getTimeInMillis()) / DAY;
        // Checked separately because integer division rounds toward zero, so a date a few days
        // before the start would otherwise give week 0.
        if (day.before(start)) {
            return -1;
        }
        int index = (int) (days / 7);
        // With zzs 18, indexes 0..17 are valid and 18 gives -1.
        return term.getZzs() > 0 && index >= term.getZzs() ? -1 : index;
    }

    /** 今天星期几，1..7（7为周日） */
    public static int getCurrentWeekday() {
        // Same shift as getWeekIndex, plus one: Sunday (1) gives 7, Monday (2) gives 1.
        return (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
    }

    /**
     * 某周（周次djz，从1起）的课程，按星期几分组；dayOfWeek为1..7时只取那一天，否则取整周七天
     */
    public static List<SingleDayCourseEntity> queryCourses(String xn, String xq, String week, int dayOfWeek) {
        // One query per requested day, so the result has one element for a day in 1..7 and
        // otherwise seven, Monday first.
        List<SingleDayCourseEntity> days = new ArrayList<>();
        for (int day = 1; day <= 7; day++) {
            if (dayOfWeek >= 1 && dayOfWeek <= 7 && day != dayOfWeek) {
                continue;
            }
            ArrayList<ScheduleOfTermEntity> courses = new ArrayList<>();
            // week is compared as text against the stored djz, so it must be written the same way;
            // ksjc is an integer column, so sections sort numerically.
            Cursor c = db().rawQuery("SELECT data FROM course WHERE xn = ? AND xq = ? AND djz = ? AND xqj = ? ORDER BY ksjc",
                    new String[]{xn, xq, week, String.valueOf(day)});
            try {
                while (c.moveToNext()) {
                    courses.add(GSON.fromJson(c.getString(0), ScheduleOfTermEntity.class));
                }
            } finally {
                c.close();
            }
            // Days without courses still get an entry with an empty list.
            days.add(new SingleDayCourseEntity(day, courses));
        }
        return days;
    }

    /**
     * Only checks that the list has entries; results of queryCourses always do, even when every
     * day is empty.
     */
    public static boolean isCourseListValid(List<SingleDayCourseEntity> list) {
        return list != null && !list.isEmpty();
    }

    /** 从服务器重新下载某学期（空为当前学期）的课表存到本机，存好后通知课表已变 */
    public static void refreshTermTimetable(String xn, String xq) {
        // Only a success with non-null data is stored and broadcast; nothing else in this callback
        // writes or notifies.
        new TimetableModel().loadTermTimetable(xn, xq, new RequestCallback<JsonObject>(JsonObject.class) {
            @Override
            public void onSuccess(String code, String message, String description, JsonObject data, Object tag) {
                if (data != null) {
                    save(data);
                    TimetableChangeNotifier.notifyChanged(BaselibarayApplication.getApplication());
                }
            }
        });
    }

    private static synchronized void save(JsonObject data) {
        // Removing "courses" keeps the array out of the term JSON stored below, so it must happen
        // before data.toString().
        JsonArray courses = data.has("courses") ? data.remove("courses").getAsJsonArray() : new JsonArray();
        // A missing "current" key counts as false.
        boolean current = data.has("current") && data.get("current").getAsBoolean();
        TermParamsEntity term = GSON.fromJson(data, TermParamsEntity.class);
        String[] key = {term.getXn(), term.getXq()};
        SQLiteDatabase db = db();
        // The term row, the removal of old courses and the new inserts commit together or not at
        // all.
        db.beginTransaction();
        try {
            if (current) {
                // Cleared first so the new row is the only one flagged current.
                db.execSQL("UPDATE term SET current = 0");
            }
            ContentValues row = new ContentValues();
            row.put("xn", term.getXn());
            row.put("xq", term.getXq());
            row.put("current", current ? 1 : 0);
            row.put("data", data.toString());
            // (xn, xq) is the primary key, so saving the same term again replaces its row.
            db.insertWithOnConflict("term", null, row, SQLiteDatabase.CONFLICT_REPLACE);
            // The term's old courses are deleted first, so a re-download replaces them rather than
            // duplicating them.
            db.delete("course", "xn = ? AND xq = ?", key);
            for (JsonElement course : courses) {
                ScheduleOfTermEntity entity = GSON.fromJson(course, ScheduleOfTermEntity.class);
                row = new ContentValues();
                row.put("xn", term.getXn());
                row.put("xq", term.getXq());
                row.put("djz", entity.getDjz());
                row.put("xqj", entity.getXqj());
                // Unparseable start sections become 0 and sort first.
                row.put("ksjc", toInt(entity.getKsjc()));
                row.put("data", course.toString());
                db.insert("course", null, row);
            }
            // Without this mark, endTransaction rolls every change back, as it also does when an
            // exception is thrown above.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Null or non-numeric text gives 0, since Integer.parseInt throws NumberFormatException for
     * both.
     */
    private static int toInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Opens "timetable.db" at schema version 1; the context is kept so db() can tell when the
     * application instance has changed.
     */
    private static class Store extends SQLiteOpenHelper {
        final Context app;

        Store(Context app) {
            super(app, "timetable.db", null, 1);
            this.app = app;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE term (xn TEXT, xq TEXT, current INTEGER, data TEXT, PRIMARY KEY (xn, xq))");
            db.execSQL("CREATE TABLE course (xn TEXT, xq TEXT, djz TEXT, xqj TEXT, ksjc INTEGER, data TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
