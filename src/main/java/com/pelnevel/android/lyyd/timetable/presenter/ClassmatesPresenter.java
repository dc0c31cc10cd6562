/*
 * Fetches two lists of ClassmateEntity through TimetableModel and hands them to a ClassmateView:
 * the classmates of one class session, shown as groups, and the people with the highest score for
 * a course, shown as a flat list. Both requests use the inner Callback, so when either one
 * finishes, the view is told to end its refresh. Success and failure go to the view methods that
 * match each request.
 */
package com.pelnevel.android.lyyd.timetable.presenter;

import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.netutil.ListResponseCallback;
import com.pelnevel.android.lyyd.timetable.entity.ClassmateEntity;
import com.pelnevel.android.lyyd.timetable.model.TimetableModel;
import com.pelnevel.android.lyyd.timetable.view.ClassmateView;

import java.util.ArrayList;

/**
 * 同门弟子（同一课程的同学，带这次课的请假类别）和历史最高分人员
 */
public class ClassmatesPresenter {

    private final ClassmateView view;
    private final TimetableModel model = new TimetableModel();

    public ClassmatesPresenter(ClassmateView view) {
        this.view = view;
    }

    /**
     * Parameters go to the server as alternating name and value pairs, keeping the names xn, xq,
     * dm, djz, xqj and djj exactly as given.
     */
    public void getDiscipleList(String xn, String xq, String dm, String djz, String xqj, String djj) {
        model.post("classmates", new Callback() {
            @Override
            public void onSuccess(String code, String message, String description, ArrayList<ClassmateEntity> data, Object tag) {
                view.showClassmateGroups(data);
            }

            @Override
            public void onFailure(String code, String message, String description, Object tag) {
                view.showClassmateGroupsError(message, message);
            }
        }, "xn", xn, "xq", xq, "dm", dm, "djz", djz, "xqj", xqj, "djj", djj);
    }

    public void getHighestScorePeople(String xn, String xq, String kcmc, String zgfzscj) {
        model.post("topScorers", new Callback() {
            @Override
            public void onSuccess(String code, String message, String description, ArrayList<ClassmateEntity> data, Object tag) {
                view.showClassmateList(data);
            }

            @Override
            public void onFailure(String code, String message, String description, Object tag) {
                view.showClassmateListError(message, message);
            }
        }, "xn", xn, "xq", xq, "kcmc", kcmc, "zgfzscj", zgfzscj);
    }

    /**
     * Parses the response data as a list of ClassmateEntity. Because it is an inner class, its
     * onFinished can reach the presenter's view and end the refresh for either request.
     */
    private class Callback extends ListResponseCallback<ClassmateEntity> {
        Callback() {
            super(ClassmateEntity.class);
        }

        @Override
        public void onFinished(Object tag) {
            view.onRefreshFinished();
        }
    }
}
