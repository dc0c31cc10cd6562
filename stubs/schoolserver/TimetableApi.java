package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * Stand-in for the school server's timetable endpoints ({@code mobileapi_ydxy/timetable/*}), which
 * are not in this repo: terms with their start date and sections, a user's courses expanded by week
 * and weekday, course statistics from past scores, classmates with their leave records, delete,
 * edit with conflict detection and custom courses. State comes from {@code timetable.json}; edits
 * are kept per user.
 */
public class TimetableApi implements SchoolServer.Api {

    static class Term {
        String xn, xq, ksrq;
        int zzs;
        boolean current;
    }

    static class Section {
        String djj, sksj, xksj;
    }

    static class Student {
        String xh, xm, xb, bjmc;
    }

    static class Course {
        String xlh, classid, dm, kcmc, skls, teacher, skdd, skbj, xn, xq, xqj, ksjc, jsjc, qsjsz, dsz, owner;
        List<String> students;
        /** Explicit weeks once edited; otherwise from qsjsz and dsz (1 odd, 2 even). */
        TreeSet<Integer> weeks;

        Course copy() {
            return SchoolServer.GSON.fromJson(SchoolServer.GSON.toJson(this), Course.class);
        }
    }

    static class Score {
        String kcmc, xh;
        double score;
    }

    static class Leave {
        String xh, xlh, djz, xqj, qjlb;
    }

    static class Data {
        List<Term> terms;
        List<Section> sections;
        List<Student> students;
        List<Course> courses;
        List<Score> scores;
        List<Leave> leaves;
    }

    private Data data;
    /** userId → xlh → that user's edited copy */
    private final Map<String, Map<String, Course>> edits = new HashMap<>();
    private int nextId = 1;

    @Override
    public void install(SchoolServer server) {
        data = SchoolServer.loadData("timetable.json", Data.class);
        server.register("timetable/term", this::term);
        server.register("timetable/courseDetail", this::courseDetail);
        server.register("timetable/classmates", this::classmates);
        server.register("timetable/topScorers", this::topScorers);
        server.register("timetable/deleteCourse", this::deleteCourse);
        server.register("timetable/editCourse", this::editCourse);
        server.register("timetable/addCustomCourse", this::addCustomCourse);
    }

    private synchronized SchoolServer.Reply term(SchoolServer.Call call) {
        Directory.User user = call.user();
        if (user == null) {
            return SchoolServer.Reply.notLoggedIn();
        }
        Term term = term(call.param("xn"), call.param("xq"));
        if (term == null) {
            return SchoolServer.Reply.fail("404", "学期不存在");
        }
        List<Map<String, Object>> entries = new ArrayList<>();
        for (Course c : coursesOf(user, term.xn, term.xq)) {
            for (int week : weeks(c)) {
                if (week > term.zzs) {
                    continue;
                }
                Map<String, Object> e = new LinkedHashMap<>();
                e.put("xlh", c.xlh);
                e.put("classid", c.classid);
                e.put("kcmc", c.kcmc);
                e.put("skdd", c.skdd);
                e.put("skdx", c.skls);
                e.put("ksjc", c.ksjc);
                e.put("jsjc", c.jsjc);
                e.put("djz", String.valueOf(week));
                e.put("xqj", c.xqj);
                e.put("qsjsz", c.qsjsz);
                e.put("dsz", c.dsz);
                e.put("bjmc", c.skbj);
                entries.add(e);
            }
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("xn", term.xn);
        reply.put("xq", term.xq);
        reply.put("ksrq", term.ksrq);
        reply.put("zzs", term.zzs);
        reply.put("current", term.current);
        reply.put("scheduleMaxClassNum", String.valueOf(data.sections.size()));
        reply.put("sections", data.sections);
        reply.put("courses", entries);
        return SchoolServer.Reply.ok(reply);
    }

    private synchronized SchoolServer.Reply courseDetail(SchoolServer.Call call) {
        Directory.User user = call.user();
        if (user == null) {
            return SchoolServer.Reply.notLoggedIn();
        }
        Course course = userCourse(user, call.param("xlh"));
        if (course == null) {
            course = catalogCourse(call.param("xlh"));
        }
        if (course == null) {
            return SchoolServer.Reply.fail("404", "课程不存在");
        }
        return SchoolServer.Reply.ok(detail(user, course, call.param("djz"), call.param("xqj")));
    }

    private Map<String, Object> detail(Directory.User user, Course c, String djz, String xqj) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("courseId", c.xlh);
        d.put("kcmc", c.kcmc);
        d.put("skdd", c.skdd);
        d.put("qsjsz", c.qsjsz);
        d.put("dsz", c.dsz);
        d.put("xqj", c.xqj);
        d.put("djj", c.ksjc + "-" + c.jsjc);
        d.put("sksj", section(c.ksjc).sksj + "-" + section(c.jsjc).xksj);
        d.put("skls", c.skls);
        d.put("skbj", c.skbj);
        d.put("xn", c.xn);
        d.put("xq", c.xq);
        d.put("dm", c.dm);
        d.put("isAdded", userCourse(user, c.xlh) != null);
        List<Double> marks = new ArrayList<>();
        for (Score s : data.scores) {
            if (s.kcmc.equals(c.kcmc)) {
                marks.add(s.score);
            }
        }
        if (!marks.isEmpty()) {
            double sum = 0, top = 0;
            int fails = 0, topCount = 0;
            for (double m : marks) {
                sum += m;
                fails += m < 60 ? 1 : 0;
                top = Math.max(top, m);
            }
            for (double m : marks) {
                topCount += m == top ? 1 : 0;
            }
            d.put("gkl", String.valueOf((double) fails / marks.size()));
            d.put("pjf", String.format("%.1f", sum / marks.size()));
            d.put("lszgf", number(top));
            d.put("zgfzscj", number(top));
            d.put("zgfbczrs", String.valueOf(topCount));
        }
        d.put("skrs", String.valueOf(c.students.size()));
        if (!c.students.isEmpty()) {
            int boys = 0;
            for (String xh : c.students) {
                Student s = student(xh);
                boys += s != null && "男".equals(s.xb) ? 1 : 0;
            }
            int ratio = Math.round(100f * boys / c.students.size());
            d.put("nansbl", String.valueOf(ratio));
            d.put("nvsbl", String.valueOf(100 - ratio));
        }
        List<Map<String, String>> leaves = new ArrayList<>();
        for (Leave l : data.leaves) {
            Student s = student(l.xh);
            if (l.xlh.equals(c.xlh) && l.djz.equals(djz) && l.xqj.equals(xqj) && s != null) {
                Map<String, String> m = new LinkedHashMap<>();
                m.put("student_name", s.xm);
                m.put("student_no", s.xh);
                m.put("class_name", s.bjmc);
                leaves.add(m);
            }
        }
        d.put("leaveStudent", leaves);
        return d;
    }

    private synchronized SchoolServer.Reply classmates(SchoolServer.Call call) {
        if (call.user() == null) {
            return SchoolServer.Reply.notLoggedIn();
        }
        String djz = call.param("djz"), xqj = call.param("xqj");
        Map<String, Map<String, String>> result = new LinkedHashMap<>();
        for (Course c : data.courses) {
            if (!c.dm.equals(call.param("dm")) || !c.xn.equals(call.param("xn")) || !c.xq.equals(call.param("xq"))) {
                continue;
            }
            for (String xh : c.students) {
                Map<String, String> m = person(xh);
                if (m == null || result.containsKey(xh)) {
                    continue;
                }
                for (Leave l : data.leaves) {
                    if (l.xh.equals(xh) && l.xlh.equals(c.xlh) && l.djz.equals(djz) && l.xqj.equals(xqj)) {
                        m.put("qjlb", l.qjlb);
                    }
                }
                result.put(xh, m);
            }
        }
        return SchoolServer.Reply.ok(new ArrayList<>(result.values()));
    }

    private synchronized SchoolServer.Reply topScorers(SchoolServer.Call call) {
        if (call.user() == null) {
            return SchoolServer.Reply.notLoggedIn();
        }
        List<Map<String, String>> result = new ArrayList<>();
        for (Score s : data.scores) {
            if (s.kcmc.equals(call.param("kcmc")) && number(s.score).equals(call.param("zgfzscj")) && person(s.xh) != null) {
                result.add(person(s.xh));
            }
        }
        return SchoolServer.Reply.ok(result);
    }

    private synchronized SchoolServer.Reply deleteCourse(SchoolServer.Call call) {
        Directory.User user = call.user();
        if (user == null) {
            return SchoolServer.Reply.notLoggedIn();
        }
        Course course = userCourse(user, call.param("courseId"));
        if (course == null) {
            return SchoolServer.Reply.ok("课程不存在", "", "0");
        }
        Course original = catalogCourse(course.xlh);
        if (user.userId.equals(original.owner)) {
            data.courses.remove(original);
        } else if (!original.students.remove(user.userId)) {
            return SchoolServer.Reply.ok("不能删除自己讲授的课程", "", "0");
        }
        editsOf(user).remove(course.xlh);
        return SchoolServer.Reply.ok("删除成功", "", "1");
    }

    private synchronized SchoolServer.Reply editCourse(SchoolServer.Call call) {
        Directory.User user = call.user();
        if (user == null) {
            return SchoolServer.Reply.notLoggedIn();
        }
        Course course = userCourse(user, call.param("courseId"));
        if (course == null) {
            return SchoolServer.Reply.fail("404", "课程不存在");
        }
        Course edited = course.copy();
        edited.skdd = call.param("skdd");
        JsonObject body = call.json();
        if (has(body, "weeks")) {
            edited.weeks = weekSet(body.getAsJsonArray("weeks"));
            edited.qsjsz = weeksText(edited.weeks);
            edited.dsz = "";
        }
        if (has(body, "xqj")) {
            edited.xqj = call.param("xqj");
            edited.ksjc = call.param("ksjc");
            edited.jsjc = call.param("jsjc");
        }
        String invalid = check(edited);
        if (invalid != null) {
            return SchoolServer.Reply.fail("400", invalid);
        }
        if (!"true".equals(call.param("force"))) {
            for (Course other : coursesOf(user, edited.xn, edited.xq)) {
                if (!other.xlh.equals(edited.xlh) && overlaps(other, edited)) {
                    return SchoolServer.Reply.fail("2", "与《" + other.kcmc + "》时间冲突");
                }
            }
        }
        editsOf(user).put(edited.xlh, edited);
        return SchoolServer.Reply.ok(detail(user, edited, "", ""));
    }

    private synchronized SchoolServer.Reply addCustomCourse(SchoolServer.Call call) {
        Directory.User user = call.user();
        if (user == null) {
            return SchoolServer.Reply.notLoggedIn();
        }
        Term term = term(call.param("xn"), call.param("xq"));
        if (term == null) {
            return SchoolServer.Reply.fail("404", "学期不存在");
        }
        Course c = new Course();
        c.xlh = "U" + nextId++;
        c.classid = "";
        c.dm = c.xlh;
        c.kcmc = call.param("kcmc").trim();
        c.skdd = call.param("skdd");
        c.skls = "";
        c.skbj = "";
        c.xn = term.xn;
        c.xq = term.xq;
        c.xqj = call.param("xqj");
        c.ksjc = call.param("ksjc");
        c.jsjc = call.param("jsjc");
        c.weeks = has(call.json(), "weeks") ? weekSet(call.json().getAsJsonArray("weeks")) : new TreeSet<Integer>();
        c.qsjsz = weeksText(c.weeks);
        c.dsz = "";
        c.owner = user.userId;
        c.students = new ArrayList<>();
        c.students.add(user.userId);
        String invalid = c.kcmc.isEmpty() ? "课程名称不能为空" : check(c);
        if (invalid != null) {
            return SchoolServer.Reply.fail("400", invalid);
        }
        data.courses.add(c);
        return SchoolServer.Reply.ok(c.xlh);
    }

    /** null when the course's weeks, weekday and sections are usable, else the reason. */
    private String check(Course c) {
        if (weeks(c).isEmpty()) {
            return "上课周数不能为空";
        }
        int day = toInt(c.xqj), start = toInt(c.ksjc), end = toInt(c.jsjc);
        if (day < 1 || day > 7 || start < 1 || end < start || end > data.sections.size()) {
            return "上课节数有误";
        }
        return null;
    }

    private boolean overlaps(Course a, Course b) {
        if (!a.xqj.equals(b.xqj) || toInt(a.jsjc) < toInt(b.ksjc) || toInt(b.jsjc) < toInt(a.ksjc)) {
            return false;
        }
        for (int week : weeks(a)) {
            if (weeks(b).contains(week)) {
                return true;
            }
        }
        return false;
    }

    private Term term(String xn, String xq) {
        for (Term t : data.terms) {
            if (xn.isEmpty() || xq.isEmpty() ? t.current : t.xn.equals(xn) && t.xq.equals(xq)) {
                return t;
            }
        }
        return null;
    }

    /** The user's courses of a term (studied, taught or own), with the user's edits. */
    private List<Course> coursesOf(Directory.User user, String xn, String xq) {
        List<Course> list = new ArrayList<>();
        for (Course c : data.courses) {
            if (c.xn.equals(xn) && c.xq.equals(xq) && (c.students.contains(user.userId) || user.userId.equals(c.teacher))) {
                list.add(editsOf(user).containsKey(c.xlh) ? editsOf(user).get(c.xlh) : c);
            }
        }
        return list;
    }

    /** The user's course whose serial number or class id is id, or null. */
    private Course userCourse(Directory.User user, String id) {
        for (Term t : data.terms) {
            for (Course c : coursesOf(user, t.xn, t.xq)) {
                if (c.xlh.equals(id) || id.equals(c.classid) && !id.isEmpty()) {
                    return c;
                }
            }
        }
        return null;
    }

    private Course catalogCourse(String xlh) {
        for (Course c : data.courses) {
            if (c.xlh.equals(xlh)) {
                return c;
            }
        }
        return null;
    }

    private Map<String, Course> editsOf(Directory.User user) {
        Map<String, Course> map = edits.get(user.userId);
        if (map == null) {
            map = new HashMap<>();
            edits.put(user.userId, map);
        }
        return map;
    }

    private TreeSet<Integer> weeks(Course c) {
        if (c.weeks != null) {
            return c.weeks;
        }
        TreeSet<Integer> weeks = new TreeSet<>();
        for (String part : c.qsjsz.split(",")) {
            String[] range = part.trim().split("-");
            for (int w = toInt(range[0]); w <= toInt(range[range.length - 1]); w++) {
                if (w > 0 && ("1".equals(c.dsz) ? w % 2 == 1 : !"2".equals(c.dsz) || w % 2 == 0)) {
                    weeks.add(w);
                }
            }
        }
        return weeks;
    }

    private static TreeSet<Integer> weekSet(JsonArray array) {
        TreeSet<Integer> weeks = new TreeSet<>();
        for (JsonElement e : array) {
            weeks.add(e.getAsInt());
        }
        return weeks;
    }

    /** {1,2,3,5} → "1-3,5" */
    private static String weeksText(TreeSet<Integer> weeks) {
        StringBuilder text = new StringBuilder();
        Integer start = null, prev = null;
        for (int w : weeks) {
            if (prev != null && w == prev + 1) {
                prev = w;
                continue;
            }
            if (start != null) {
                text.append(text.length() > 0 ? "," : "").append(start.equals(prev) ? "" + start : start + "-" + prev);
            }
            start = prev = w;
        }
        if (start != null) {
            text.append(text.length() > 0 ? "," : "").append(start.equals(prev) ? "" + start : start + "-" + prev);
        }
        return text.toString();
    }

    private Section section(String djj) {
        for (Section s : data.sections) {
            if (s.djj.equals(djj)) {
                return s;
            }
        }
        return new Section();
    }

    private Student student(String xh) {
        for (Student s : data.students) {
            if (s.xh.equals(xh)) {
                return s;
            }
        }
        return null;
    }

    private Map<String, String> person(String xh) {
        Student s = student(xh);
        if (s == null) {
            return null;
        }
        Map<String, String> m = new LinkedHashMap<>();
        m.put("xh", s.xh);
        m.put("xm", s.xm);
        m.put("xb", s.xb);
        m.put("bjmc", s.bjmc);
        return m;
    }

    private static boolean has(JsonObject body, String name) {
        return body.has(name) && !body.get(name).isJsonNull();
    }

    private static String number(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    private static int toInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
