package schoolserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * Stand-in for the school server's audit-course endpoints and the week grid's class timetables
 * ({@code mobileapi_ydxy/timetable/audit*}, {@code classes}, {@code classSchedule}), which are not in
 * this repo. Academies, grades, majors and the offered audit courses come from {@code audit.json};
 * the courses join TimetableApi's catalogue, so adding one puts it into the user's timetable and
 * removing takes it out. Class timetables are the catalogue's courses by class (skbj) and week.
 */
public class AuditCourseApi implements SchoolServer.Api {

    static class Academy {
        String xydm, xymc;
    }

    static class Grade {
        String njdm, njmc;
    }

    static class Major {
        String xydm, zydm, zymc;
    }

    /** An audit course with the academy, grade and major it is offered for. */
    static class Offer extends TimetableApi.Course {
        String xydm, njdm, zydm;
    }

    static class Data {
        boolean supportSearchFilter;
        String searchHint;
        List<Academy> academies;
        List<Grade> grades;
        List<Major> majors;
        List<Offer> courses;
    }

    private Data data;
    private TimetableApi timetable;

    @Override
    public void install(SchoolServer server) {
        data = SchoolServer.loadData("audit.json", Data.class);
        timetable = TimetableApi.installed;
        for (Offer o : data.courses) {
            o.classid = "";
            o.dm = o.xlh;
            o.students = new ArrayList<>();
        }
        timetable.offer(data.courses);
        server.register("timetable/auditParams", call -> call.user() == null ? SchoolServer.Reply.notLoggedIn()
                : SchoolServer.Reply.ok(map("supportSearchFilter", data.supportSearchFilter)));
        server.register("timetable/auditSearchHint", call -> call.user() == null ? SchoolServer.Reply.notLoggedIn()
                : SchoolServer.Reply.ok(data.searchHint));
        server.register("timetable/auditAcademies", call -> call.user() == null ? SchoolServer.Reply.notLoggedIn()
                : SchoolServer.Reply.ok(data.academies));
        server.register("timetable/auditGrades", call -> call.user() == null ? SchoolServer.Reply.notLoggedIn()
                : SchoolServer.Reply.ok(data.grades));
        server.register("timetable/auditMajors", this::majors);
        server.register("timetable/auditCourses", this::courses);
        server.register("timetable/auditCourseGroups", this::courseGroups);
        server.register("timetable/auditAdd", call -> enrol(call, true));
        server.register("timetable/auditRemove", call -> enrol(call, false));
        server.register("timetable/classes", this::classes);
        server.register("timetable/classSchedule", this::classSchedule);
    }

    private SchoolServer.Reply majors(SchoolServer.Call call) {
        if (call.user() == null) {
            return SchoolServer.Reply.notLoggedIn();
        }
        List<Major> list = new ArrayList<>();
        for (Major m : data.majors) {
            if (m.xydm.equals(call.param("xydm"))) {
                list.add(m);
            }
        }
        return SchoolServer.Reply.ok(list);
    }

    /** Offers of the academy ("" any) for the grade and major ("" any). */
    private List<Offer> offers(SchoolServer.Call call) {
        List<Offer> list = new ArrayList<>();
        for (Offer o : data.courses) {
            if (matches(call.param("xydm"), o.xydm) && matches(call.param("njdm"), o.njdm) && matches(call.param("zydm"), o.zydm)) {
                list.add(o);
            }
        }
        return list;
    }

    private static boolean matches(String wanted, String value) {
        return wanted.isEmpty() || wanted.equals(value);
    }

    /** The academy's course names, a page (from 1) at a time. */
    private SchoolServer.Reply courses(SchoolServer.Call call) {
        if (call.user() == null) {
            return SchoolServer.Reply.notLoggedIn();
        }
        int page = toInt(call.param("pageNo")), size = toInt(call.param("pageSize"));
        if (page < 1 || size < 1) {
            return SchoolServer.Reply.fail("400", "分页参数有误");
        }
        LinkedHashSet<String> names = new LinkedHashSet<>();
        for (Offer o : offers(call)) {
            names.add(o.kcmc);
        }
        List<Map<String, Object>> list = new ArrayList<>();
        int index = 0;
        for (String name : names) {
            if (index++ >= (page - 1) * size && list.size() < size) {
                list.add(map("kcmc", name));
            }
        }
        return SchoolServer.Reply.ok(list);
    }

    /** Offers by name (exact, or containing it when fuzzy), grouped by teacher; period 1 keeps those free in the user's timetable. */
    private SchoolServer.Reply courseGroups(SchoolServer.Call call) {
        Directory.User user = call.user();
        if (user == null) {
            return SchoolServer.Reply.notLoggedIn();
        }
        String key = call.param("kcmc").trim();
        boolean fuzzy = "true".equals(call.param("fuzzy"));
        Map<String, List<Map<String, Object>>> groups = new LinkedHashMap<>();
        for (Offer o : offers(call)) {
            if ((fuzzy ? !o.kcmc.contains(key) : !o.kcmc.equals(key)) || "1".equals(call.param("period")) && timetable.clashes(user, o)) {
                continue;
            }
            if (!groups.containsKey(o.skls)) {
                groups.put(o.skls, new ArrayList<Map<String, Object>>());
            }
            groups.get(o.skls).add(detail(user, o));
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (List<Map<String, Object>> courses : groups.values()) {
            list.add(map("courses", courses));
        }
        return SchoolServer.Reply.ok(list);
    }

    private Map<String, Object> detail(Directory.User user, Offer o) {
        Map<String, Object> d = map("courseId", o.xlh);
        d.put("spliceClassId", o.xlh);
        d.put("kcmc", o.kcmc);
        d.put("skdd", o.skdd);
        d.put("skls", o.skls);
        d.put("skbj", o.skbj);
        d.put("qsjsz", o.qsjsz);
        d.put("dsz", o.dsz);
        d.put("xqj", o.xqj);
        d.put("djj", o.ksjc + "-" + o.jsjc);
        d.put("xn", o.xn);
        d.put("xq", o.xq);
        synchronized (timetable) {
            d.put("isAdded", o.students.contains(user.userId));
        }
        return d;
    }

    private SchoolServer.Reply enrol(SchoolServer.Call call, boolean in) {
        Directory.User user = call.user();
        if (user == null) {
            return SchoolServer.Reply.notLoggedIn();
        }
        boolean offered = false;
        for (Offer o : data.courses) {
            offered |= o.xlh.equals(call.param("courseId"));
        }
        if (!offered) {
            return SchoolServer.Reply.fail("404", "课程不存在");
        }
        if (!timetable.enrol(user, call.param("courseId"), in)) {
            return SchoolServer.Reply.fail("1", in ? "课程已在课表中" : "课程不在课表中");
        }
        return SchoolServer.Reply.ok(in ? "添加成功" : "移除成功", "", "1");
    }

    /** The classes that have courses in the term. */
    private SchoolServer.Reply classes(SchoolServer.Call call) {
        if (call.user() == null) {
            return SchoolServer.Reply.notLoggedIn();
        }
        TreeSet<String> names = new TreeSet<>();
        for (TimetableApi.Course c : timetable.termCourses(call.param("xn"), call.param("xq"), 0)) {
            if (c.skbj != null && !c.skbj.isEmpty()) {
                names.add(c.skbj);
            }
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (String name : names) {
            list.add(map("bjmc", name));
        }
        return SchoolServer.Reply.ok(list);
    }

    /** A class's courses in a week (djz), by weekday and start section. */
    private SchoolServer.Reply classSchedule(SchoolServer.Call call) {
        if (call.user() == null) {
            return SchoolServer.Reply.notLoggedIn();
        }
        int week = toInt(call.param("djz"));
        if (week < 1) {
            return SchoolServer.Reply.fail("400", "周次有误");
        }
        List<TimetableApi.Course> courses = new ArrayList<>();
        for (TimetableApi.Course c : timetable.termCourses(call.param("xn"), call.param("xq"), week)) {
            if (call.param("bjmc").equals(c.skbj)) {
                courses.add(c);
            }
        }
        courses.sort(Comparator.comparingInt((TimetableApi.Course c) -> toInt(c.xqj)).thenComparingInt(c -> toInt(c.ksjc)));
        List<Map<String, Object>> list = new ArrayList<>();
        for (TimetableApi.Course c : courses) {
            Map<String, Object> e = map("xlh", c.xlh);
            e.put("kcmc", c.kcmc);
            e.put("skdd", c.skdd);
            e.put("skls", c.skls);
            e.put("xqj", c.xqj);
            e.put("djj", c.ksjc + "-" + c.jsjc);
            e.put("djz", String.valueOf(week));
            e.put("qsjsz", c.qsjsz);
            e.put("dsz", c.dsz);
            e.put("bjmc", c.skbj);
            list.add(e);
        }
        return SchoolServer.Reply.ok(list);
    }

    private static Map<String, Object> map(String key, Object value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(key, value);
        return m;
    }

    private static int toInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
