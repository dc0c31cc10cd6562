/*
 * Client for the timetable endpoints. post builds a JSON object from name and value pairs and
 * sends it to the school server, at the URL the base class builds from the action and method name;
 * loadTermTimetable and deleteCourse are thin wrappers that fix the method and field names.
 */
package com.pelnevel.android.lyyd.timetable.model;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pelnevel.android.lyyd.report.baseapp.common.constant.normalconstant.netconstant.BaseNetConstant;
import com.pelnevel.android.lyyd.report.baseapp.common.constant.normalconstant.netconstant.ServerType;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.netutil.BaseNetRequest;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.netutil.NetRequestFactory;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.netutil.RequestCallback;

/**
 * 课表接口：学校服务器上的 mobileapi_ydxy/timetable/&lt;method&gt;，参数以JSON提交
 */
public class TimetableModel extends BaseNetConstant {

    private static final Gson GSON = new Gson();

    @Override
    public String getApiPrefix() {
        return "";
    }

    @Override
    public String getAction() {
        return "timetable";
    }

    /** 参数依次为名称、值 */
    public <T> void post(String method, RequestCallback<T> callback, Object... params) {
        JsonObject body = new JsonObject();
        // Pairs are read two at a time; an odd trailing name is skipped, and each name must be a
        // String or the cast fails.
        for (int i = 0; i + 1 < params.length; i += 2) {
            // Gson keeps value types, so a boolean goes out as true or false and a null as JSON
            // null.
            body.add((String) params[i], GSON.toJsonTree(params[i + 1]));
        }
        new BaseNetRequest().execute(NetRequestFactory.create(getUrl(ServerType.SCHOOL, method), body.toString()), callback);
    }

    /** 学期课表：学期参数、节次和按周次、星期几展开的课程；学年学期为空时为当前学期 */
    public void loadTermTimetable(String xn, String xq, RequestCallback<JsonObject> callback) {
        post("term", callback, "xn", xn, "xq", xq);
    }

    /** 从课表中删除课程，成功时data为"1" */
    public void deleteCourse(String courseId, boolean wholeCourse, RequestCallback<String> callback) {
        // wholeCourse goes out as a JSON boolean, not as text.
        post("deleteCourse", callback, "courseId", courseId, "wholeCourse", wholeCourse);
    }
}
