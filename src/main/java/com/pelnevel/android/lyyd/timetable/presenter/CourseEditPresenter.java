/*
 * Sends course changes to the server through TimetableModel and reports the outcome to a
 * CourseDetailDisplay. Both requests dismiss the loading dialog in their success and failure
 * callbacks. On success, each asks WeekCalculator to download that term's timetable again, so the
 * stored timetable follows the server before the view is updated. modifyCourse sends only the
 * schedule fields the user changed, while addCustomCourse sends every field of a CustomCourse
 * under the current term.
 */
package com.pelnevel.android.lyyd.timetable.presenter;

import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.netutil.ObjectResponseCallback;
import com.pelnevel.android.lyyd.report.baseapp.work.multimodule.entity.CustomCourse;
import com.pelnevel.android.lyyd.report.baseapp.work.multimodule.module.gettimetable.entity.TermParamsEntity;
import com.pelnevel.android.lyyd.report.baseapp.work.multimodule.module.gettimetable.util.WeekCalculator;
import com.pelnevel.android.lyyd.report.baselibrary.framework.util.LoadingDialogUtils;
import com.pelnevel.android.lyyd.timetable.entity.CourseDetailEntity;
import com.pelnevel.android.lyyd.timetable.entity.CourseSchedule;
import com.pelnevel.android.lyyd.timetable.model.TimetableModel;
import com.pelnevel.android.lyyd.timetable.view.CourseDetailDisplay;

/**
 * 修改课程（地点、周次、节次；与其他课程冲突时不保存，force 为 true 时照样保存）和新增自定义课程。
 * 保存成功后重新下载本机学期课表。
 */
public class CourseEditPresenter {

    /** 服务器表示与已有课程冲突的返回码 */
    private static final String CODE_CONFLICT = "2";

    private final CourseDetailDisplay view;
    private final TimetableModel model = new TimetableModel();

    public CourseEditPresenter(CourseDetailDisplay view) {
        this.view = view;
    }

    /**
     * An unchanged field is sent as null. weeks depends on isWeeksChanged, while xqj, ksjc and
     * jsjc all depend on isSectionChanged, so those three are sent or left null together. The
     * place (skdd) and force are always sent.
     */
    public void modifyCourse(final CourseDetailEntity course, final CourseSchedule schedule, boolean force) {
        model.post("editCourse", new ObjectResponseCallback<CourseDetailEntity>(CourseDetailEntity.class) {
                    @Override
                    public void onSuccess(String code, String message, String description, CourseDetailEntity data, Object tag) {
                        LoadingDialogUtils.dismiss();
                        WeekCalculator.refreshTermTimetable(course.getXn(), course.getXq());
                        view.showCourseDetail(data);
                    }

                    @Override
                    public void onFailure(String code, String message, String description, Object tag) {
                        LoadingDialogUtils.dismiss();
                        // On the conflict code the view receives the rejected schedule object
                        // instead of text, so it can tell a conflict apart from other failures by
                        // type. Any other failure code passes the server message.
                        view.showEditFailure(CODE_CONFLICT.equals(code) ? schedule : message);
                    }
                }, "courseId", course.getCourseId(), "skdd", schedule.getPlace(),
                "weeks", schedule.isWeeksChanged() ? schedule.getWeeks() : null,
                "xqj", schedule.isSectionChanged() ? schedule.getDayOfWeek() : null,
                "ksjc", schedule.isSectionChanged() ? schedule.getStartSection() : null,
                "jsjc", schedule.isSectionChanged() ? schedule.getEndSection() : null,
                "force", force);
    }

    public void addCustomCourse(CustomCourse course) {
        // The term is read once, before the request, so the same xn and xq are used both in the
        // request and in the timetable refresh after success.
        final TermParamsEntity term = WeekCalculator.getCurrentTerm();
        model.post("addCustomCourse", new ObjectResponseCallback<String>(String.class) {
                    @Override
                    public void onSuccess(String code, String message, String description, String data, Object tag) {
                        LoadingDialogUtils.dismiss();
                        WeekCalculator.refreshTermTimetable(term.getXn(), term.getXq());
                        view.showCustomCourseSaved();
                    }

                    @Override
                    public void onFailure(String code, String message, String description, Object tag) {
                        LoadingDialogUtils.dismiss();
                        view.showMessage(message);
                    }
                }, "xn", term.getXn(), "xq", term.getXq(), "kcmc", course.getName(), "skdd", course.getPlace(),
                "weeks", course.getWeeks(), "xqj", course.getDayOfWeek(),
                "ksjc", course.getStartSection(), "jsjc", course.getEndSection());
    }
}
