/*
 * Sends the listen-course network requests. Comment, delete, update and detail each put their
 * arguments into a map under fixed server keys, serialize the map to JSON and send it with the
 * inherited sendRequest. The URL comes from SuperviseNetConfig for a given method name, and the
 * caller's callback receives the response. fetchEvaluateInfo is different: it builds its URL from
 * explicit path parts, sends no body, and uses sendListRequest for a list response.
 */
package com.pelnevel.android.lyyd.report.modules.supervise.listen;

import com.pelnevel.android.lyyd.report.baseapp.common.constant.normalconstant.netconstant.ServerType;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.netutil.BaseNetRequest;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.netutil.ListResponseCallback;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.netutil.NetRequestFactory;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.netutil.RequestCallback;
import com.pelnevel.android.lyyd.report.baselibrary.framework.util.JsonUtil;
import com.pelnevel.android.lyyd.report.modules.supervise.SuperviseNetConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描 述： 各种网络API接口的调用
 */

public class ListenCourseApi extends BaseNetRequest {
    /**
     * One config instance per API object, used only to build URLs.
     */
    SuperviseNetConfig superviseConstants = new SuperviseNetConfig();

    /**
     * 评教接口参数实体
     * @param ydrs 应到人数
     * @param sdrs 实到人数
     * @param nr 内容
     * @param lateNumber 迟到人数
     * @param xlh 序列号
     * @param evaluation 评价参数
     */
    public <T> void commentListenCourse(String ydrs,String sdrs,String nr,String xlh,List<Map<String,String>>evaluation,String lateNumber,String total, RequestCallback<T> requestCallback){
        Map<String, Object> map = new HashMap<>();
        // dj is sent with a fixed value rather than a caller argument. The JSON keys are the map
        // keys written here, not the parameter names.
        map.put("dj","");
        map.put("ydrs",ydrs);
        map.put("sdrs",sdrs);
        map.put("nr",nr);
        map.put("xlh",xlh);
        map.put("lateNumber",lateNumber);
        map.put("evaluation",evaluation);
        // total is a String here but an int in updateListenCourse, so the two calls give it
        // different JSON types.
        map.put("total",total);
        // commentsListenCourse is the method name handed to getSchoolApiUrl to form the endpoint
        // URL.
        sendRequest(NetRequestFactory.create(superviseConstants.getSchoolApiUrl("commentsListenCourse"), JsonUtil.toJson(map)), requestCallback);
    }


    /**
     * 列表删除接口参数实体
     * @param xlh 序列号
     */
    public <T> void deleteListenCourse(String xlh, RequestCallback<T> requestCallback){
        Map<String, Object> map = new HashMap<>();
        // The serial number xlh is the only field sent, and it identifies the record to delete.
        map.put("xlh",xlh);
        sendRequest(NetRequestFactory.create(superviseConstants.getSchoolApiUrl("deleteListen"), JsonUtil.toJson(map)), requestCallback);
    }

    /**
     * 更新接口参数实体
     * @param evaluation 评教参数
     * @param ydrs 应到人数
     * @param sdrs 实到人数
     * @param nr 内容
     * @param listenTime 听课时间
     * @param remind 提醒
     * @param remindTime 提醒时间
     * @param xlh 序列号
     */
    public <T> void updateListenCourse(List<Map<String,String>>evaluation,String ydrs,String sdrs,String nr,String listenTime,String remind,String remindTime,String xlh,String lateNumber,int total, RequestCallback<T> requestCallback){
        Map<String, Object> map = new HashMap<>();
        // This map carries the comment fields plus listenTime, remind and remindtime; dj again has
        // a fixed value.
        map.put("dj","");
        map.put("evaluation",evaluation);
        map.put("ydrs",ydrs);
        map.put("sdrs",sdrs);
        map.put("nr",nr);
        map.put("listenTime",listenTime);
        map.put("lateNumber",lateNumber);
        map.put("remind",remind);
        // The server key is remindtime in lower case, unlike the camel-case parameter name; the
        // key must be kept exactly as written.
        map.put("remindtime",remindTime);
        map.put("xlh",xlh);
        // The int total is autoboxed to an Integer here, so it goes into the JSON as a number.
        map.put("total",total);
        sendRequest(NetRequestFactory.create(superviseConstants.getSchoolApiUrl("updateListenCourse"), JsonUtil.toJson(map)), requestCallback);
    }

    /**
     * 获取新添加时候的资源
     */
    public <T> void fetchEvaluateInfo(ListResponseCallback<T> responseCallback){
        // The URL is joined by buildUrl from the context path, api, superviseListen/evaluation and
        // info. The (String) cast on null picks the create overload that takes a String body, so
        // the request goes out with no body.
        sendListRequest(NetRequestFactory.create(superviseConstants.buildUrl(ServerType.SCHOOL, superviseConstants.getContextPath(), superviseConstants.getApiPrefix(), "superviseListen/evaluation", "info"), (String) null), responseCallback);
    }

    /**
     * 获取详情数据
     * @param xlh 序列号
     */
    public <T> void fetchListenDetail(String xlh, RequestCallback<T> requestCallback){
        Map<String, Object> map = new HashMap<>();
        map.put("xlh",xlh);
        // The detail request sends only xlh, to the detailsListen method.
        sendRequest(NetRequestFactory.create(superviseConstants.getSchoolApiUrl("detailsListen"), JsonUtil.toJson(map)), requestCallback);
    }
}
