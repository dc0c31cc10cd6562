/*
 * Connects screens to ListenCourseApi. Callers register callbacks with chained setters and then
 * call an action method. Each action gives the API an anonymous callback that forwards onStart,
 * onSuccess, onFailure and onFinish to the registered callback. Comment, delete and update all
 * report to stringCallback, so a screen that uses more than one of them gets every result through
 * one listener and must tell them apart itself. Detail results go to detailCallback and the
 * evaluation list goes to evaluateCallback. Because the fields are read when each event fires, an
 * unset callback means the request still runs but nobody is notified, and replacing a callback
 * mid-request redirects the later events.
 */
package com.pelnevel.android.lyyd.report.modules.supervise.presenter;

import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.netutil.ListResponseCallback;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.netutil.RequestCallback;
import com.pelnevel.android.lyyd.report.modules.supervise.entity.EvaluateInfo;
import com.pelnevel.android.lyyd.report.modules.supervise.entity.NewDetailsListen;
import com.pelnevel.android.lyyd.report.modules.supervise.listen.ListenCourseApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 描 述： 听课逻辑处理类
 */

public class ListenCoursePresenter {
    /**
     * One API instance is reused for every request this presenter makes.
     */
    private ListenCourseApi listenApi = new ListenCourseApi();
    /**
     * Shared listener for comment, delete and update results, which all carry String data.
     */
    private RequestCallback<String> stringCallback;

    private RequestCallback<NewDetailsListen> detailCallback;
    private ListResponseCallback<EvaluateInfo> evaluateCallback;

    /**
     * Each setter returns this so the calls can be chained, for example new
     * ListenCoursePresenter().setDetailCallback(a).setEvaluateCallback(b).
     */
    public ListenCoursePresenter setEvaluateCallback(ListResponseCallback<EvaluateInfo> evaluateCallback) {
        this.evaluateCallback = evaluateCallback;
        return this;
    }

    public ListenCoursePresenter setDetailCallback(RequestCallback<NewDetailsListen> detailCallback) {
        this.detailCallback = detailCallback;
        return this;
    }

    public ListenCoursePresenter setStringCallback(RequestCallback<String> stringCallback) {
        this.stringCallback = stringCallback;
        return this;
    }

    /**
     * 评教接口
     * @param ydrs 应到人数
     * @param sdrs 实到人数
     * @param nr 内容
     * @param lateNumber 迟到人数
     * @param xlh 序列号
     * @param evaluation 评价参数
     */
    public void commentListenCourse(String ydrs, String sdrs, String nr, String xlh, List<Map<String, String>> evaluation, String lateNumber, String total){
        // String.class sets the callback's data type, which matches the String data that onSuccess
        // forwards.
        listenApi.commentListenCourse(ydrs, sdrs, nr, xlh, evaluation, lateNumber, total, new RequestCallback<String>(String.class) {
            @Override
            public void onStart(Object o) {
                // The null check runs at event time because the field may be unset, or may have
                // been replaced since the request started.
                if (stringCallback != null) {
                stringCallback.onStart(o);
            }
            }

            @Override
            public void onSuccess(String statusCode, String info, String status, String data, Object tag) {
                if (stringCallback != null) {
                    stringCallback.onSuccess(statusCode, info, status, data, tag);
                }
            }

            @Override
            public void onFailure(String statusCode, String info, String status, Object tag) {
                if (stringCallback != null) {
                    stringCallback.onFailure(statusCode, info, status, tag);
                }
            }

            @Override
            public void onFinish(Object o) {
                // super.onFinish runs first, so the base callback finishes its own work before the
                // registered listener is told.
                super.onFinish(o);
                if (stringCallback != null) {
                    stringCallback.onFinish(o);
                }
            }
        });
    }

    /**
     * 列表删除接口
     * @param xlh 序列号
     */
    public void deleteListenCourse(String xlh){
        // Delete results arrive on the same stringCallback as comment and update results.
        listenApi.deleteListenCourse(xlh, new RequestCallback<String>(String.class) {
            @Override
            public void onStart(Object o) {
                if (stringCallback != null) {
                    stringCallback.onStart(o);
                }
            }

            @Override
            public void onSuccess(String statusCode, String info, String status, String data, Object tag) {
                if (stringCallback != null) {
                    stringCallback.onSuccess(statusCode, info, status, data, tag);
                }
            }

            @Override
            public void onFailure(String statusCode, String info, String status, Object tag) {
                if (stringCallback != null) {
                    stringCallback.onFailure(statusCode, info, status, tag);
                }
            }

            @Override
            public void onFinish(Object o) {
                super.onFinish(o);
                if (stringCallback != null) {
                    stringCallback.onFinish(o);
                }
            }
        });
    }

    /**
     * 更新接口
     * @param evaluation 评教参数
     * @param ydrs 应到人数
     * @param sdrs 实到人数
     * @param nr 内容
     * @param listenTime 听课时间
     * @param remind 提醒
     * @param remindTime 提醒时间
     * @param xlh 序列号
     *
     */
    public void updateListenCourse(String xlh,List<Map<String,String>>evaluation,String ydrs, String sdrs, String nr, String listenTime, String remind, String remindTime, String lateNumber,int total){
        // xlh is the first parameter here but is passed after remindTime in the API call, because
        // the two methods order their arguments differently.
        listenApi.updateListenCourse(evaluation, ydrs, sdrs, nr, listenTime, remind, remindTime, xlh, lateNumber,total, new RequestCallback<String>(String.class) {
            @Override
            public void onStart(Object o) {
                if (stringCallback != null) {
                    stringCallback.onStart(o);
                }
            }

            @Override
            public void onSuccess(String statusCode, String info, String status, String data, Object tag) {
                if (stringCallback != null) {
                    stringCallback.onSuccess(statusCode, info, status, data, tag);
                }
            }

            @Override
            public void onFailure(String statusCode, String info, String status, Object tag) {
                if (stringCallback != null) {
                    stringCallback.onFailure(statusCode, info, status, tag);
                }
            }

            @Override
            public void onFinish(Object o) {
                // As with the other actions, the base finish runs before the forward.
                super.onFinish(o);
                if (stringCallback != null) {
                    stringCallback.onFinish(o);
                }
            }
        });
    }

    /**
     * 获取详情数据
     * @param xlh 序列号
     */
    public void fetchListenDetail(String xlh){
        // NewDetailsListen.class sets the type of the data object passed to onSuccess and
        // forwarded to detailCallback.
        listenApi.fetchListenDetail(xlh, new RequestCallback<NewDetailsListen>(NewDetailsListen.class) {
            @Override
            public void onStart(Object o) {
                if (detailCallback != null) {
                    detailCallback.onStart(o);
                }
            }

            @Override
            public void onSuccess(String statusCode, String info, String status, NewDetailsListen data, Object tag) {
                if (detailCallback != null) {
                    detailCallback.onSuccess(statusCode, info, status, data, tag);
                }
            }

            @Override
            public void onFailure(String statusCode, String info, String status, Object tag) {
                if (detailCallback != null) {
                    detailCallback.onFailure(statusCode, info, status, tag);
                }
            }

            @Override
            public void onFinish(Object o) {
                // Base finish first, then the registered detail listener.
                super.onFinish(o);
                if (detailCallback != null) {
                    detailCallback.onFinish(o);
                }
            }
        });
    }

    /**
     * 获取菜单新添加界面资源
     */
    public void fetchEvaluateInfo(){
        // ListResponseCallback hands onSuccess an ArrayList of EvaluateInfo rather than a single
        // object, and that list is forwarded unchanged.
        listenApi.fetchEvaluateInfo(new ListResponseCallback<EvaluateInfo>(EvaluateInfo.class) {
            @Override
            public void onStart(Object o) {
                if (evaluateCallback != null) {
                    evaluateCallback.onStart(o);
                }
            }

            @Override
            public void onSuccess(String statusCode, String info, String status, ArrayList<EvaluateInfo> data, Object tag) {
                if (evaluateCallback != null) {
                    evaluateCallback.onSuccess(statusCode, info, status, data, tag);
                }
            }

            @Override
            public void onFailure(String statusCode, String info, String status, Object tag) {
                if (evaluateCallback != null) {
                    evaluateCallback.onFailure(statusCode, info, status, tag);
                }
            }

            @Override
            public void onFinish(Object o) {
                // Base finish first, then the registered evaluation listener.
                super.onFinish(o);
                if (evaluateCallback != null) {
                    evaluateCallback.onFinish(o);
                }
            }
        });
    }
}
