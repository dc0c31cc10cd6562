package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * Stand-in for the school server's lecture-listening evaluation API
 * ({@code api/superviseListen/...}): each school's rating items and its teachers' listening records
 * (lectures) with their evaluations, loaded from supervise.json and kept in memory. A record belongs
 * to the teacher whose userId is its GH.
 */
public class SuperviseApi implements SchoolServer.Api {

    private static final String BASE = "api/superviseListen/";
    private Map<String, JsonObject> schools;

    @Override
    public void install(SchoolServer server) {
        schools = SchoolServer.loadData("supervise.json", new TypeToken<Map<String, JsonObject>>() { }.getType());
        for (String method : new String[]{"evaluation/info", "commentsListenCourse", "detailsListen",
                "updateListenCourse", "deleteListen"}) {
            server.register(BASE + method, this::answer);
        }
    }

    private synchronized SchoolServer.Reply answer(SchoolServer.Call call) {
        Directory.User user = call.user();
        if (user == null) {
            return SchoolServer.Reply.notLoggedIn();
        }
        // A school without data has no items and no records.
        JsonObject school = schools.computeIfAbsent(call.school,
                code -> JsonParser.parseString("{\"items\":[],\"lectures\":[]}").getAsJsonObject());
        JsonArray items = school.getAsJsonArray("items");
        JsonArray lectures = school.getAsJsonArray("lectures");
        String method = call.endpoint.substring(BASE.length());
        if (method.equals("evaluation/info")) {
            JsonArray enabled = new JsonArray();
            for (JsonElement item : items) {
                if ("1".equals(item.getAsJsonObject().get("enable").getAsString())) {
                    enabled.add(item);
                }
            }
            return SchoolServer.Reply.ok(enabled);
        }
        JsonObject lecture = null;
        for (JsonElement element : lectures) {
            JsonObject l = element.getAsJsonObject();
            if (l.get("XLH").getAsString().equals(call.param("xlh")) && l.get("GH").getAsString().equals(user.userId)) {
                lecture = l;
            }
        }
        if (lecture == null) {
            return SchoolServer.Reply.fail("404", "听课记录不存在");
        }
        boolean evaluated = "1".equals(lecture.get("ISEVALUATE").getAsString());
        switch (method) {
            case "detailsListen":
                return SchoolServer.Reply.ok(lecture);
            case "deleteListen":
                lectures.remove(lecture);
                return SchoolServer.Reply.ok("删除成功", "", "true");
            case "commentsListenCourse":
                // 提交的结果放在 description
                if (evaluated) {
                    return SchoolServer.Reply.ok("该课程已评价", "false", null);
                }
                String error = store(call, lecture, items);
                return error != null ? SchoolServer.Reply.ok(error, "false", null) : SchoolServer.Reply.ok("评论成功", "true", null);
            default:
                if (!evaluated) {
                    return SchoolServer.Reply.ok("该课程尚未评价", "", "false");
                }
                error = store(call, lecture, items);
                if (error != null) {
                    return SchoolServer.Reply.ok(error, "", "false");
                }
                lecture.addProperty("LISTENTIME", call.param("listenTime"));
                lecture.addProperty("REMIND", call.param("remind"));
                lecture.addProperty("REMINDTIME", call.param("remindtime"));
                return SchoolServer.Reply.ok("保存成功", "", "true");
        }
    }

    /** Writes the sent evaluation into the record; the message when a rating item is unknown. */
    private String store(SchoolServer.Call call, JsonObject lecture, JsonArray items) {
        JsonArray ratings = new JsonArray();
        JsonElement sent = call.json().get("evaluation");
        for (JsonElement element : sent != null && sent.isJsonArray() ? sent.getAsJsonArray() : new JsonArray()) {
            JsonObject rating = element.getAsJsonObject();
            JsonObject item = null;
            for (JsonElement candidate : items) {
                if (candidate.getAsJsonObject().get("xlh").equals(rating.get("xlh"))) {
                    item = candidate.getAsJsonObject().deepCopy();
                }
            }
            if (item == null) {
                return "评分项不存在";
            }
            item.add("grade", rating.get("value"));
            ratings.add(item);
        }
        lecture.add("evaluation", ratings);
        lecture.addProperty("YDRS", call.param("ydrs"));
        lecture.addProperty("SDRS", call.param("sdrs"));
        lecture.addProperty("LATE_NUMBER", call.param("lateNumber"));
        lecture.addProperty("NR", call.param("nr"));
        lecture.addProperty("total", call.param("total"));
        lecture.addProperty("ISEVALUATE", "1");
        return null;
    }
}
