/*
 * Requests one course's detail from the courseDetail endpoint through TimetableModel and shows it
 * on a CourseDetailView. It can load either a single session of the term timetable or an audited
 * course by id. Both loaders build their callback with callback(), so they share one handling
 * path: non-null data goes to the view, and a failure message is shown as an error toast against
 * the application context rather than through the view.
 */
package com.pelnevel.android.lyyd.timetable.presenter;

import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.netutil.ObjectResponseCallback;
import com.pelnevel.android.lyyd.report.baselibrary.framework.BaselibarayApplication;
import com.pelnevel.android.lyyd.report.baselibrary.framework.util.YBGToastUtil;
import com.pelnevel.android.lyyd.timetable.entity.CourseDetailEntity;
import com.pelnevel.android.lyyd.timetable.model.TimetableModel;
import com.pelnevel.android.lyyd.timetable.view.CourseDetailView;

/**
 * 课程详情：课程信息、成绩统计、上课人数和请假学生
 */
public class CourseDetailPresenter {

    private final CourseDetailView view;
    private final TimetableModel model = new TimetableModel();

    public CourseDetailPresenter(CourseDetailView view) {
        this.view = view;
    }

    /** 学期课表中某周（djz）某天（xqj）的一次课 */
    public void loadCourseDetail(String xlh, String djz, String xqj) {
        model.post("courseDetail", callback(), "xlh", xlh, "djz", djz, "xqj", xqj);
    }

    /** 旁听课程：按课程id，不分周次 */
    public void loadAuditCourseDetail(String classid) {
        // The course id travels in the xlh parameter, and no djz or xqj is sent, so the request
        // names no particular week or day.
        model.post("courseDetail", callback(), "xlh", classid);
    }

    private ObjectResponseCallback<CourseDetailEntity> callback() {
        return new ObjectResponseCallback<CourseDetailEntity>(CourseDetailEntity.class) {
            @Override
            public void onSuccess(String code, String message, String description, CourseDetailEntity data, Object tag) {
                if (data != null) {
                    view.showCourseDetail(data);
                }
            }

            @Override
            public void onFailure(String code, String message, String description, Object tag) {
                YBGToastUtil.showError(BaselibarayApplication.getApplication(), message);
            }
        };
    }
}
