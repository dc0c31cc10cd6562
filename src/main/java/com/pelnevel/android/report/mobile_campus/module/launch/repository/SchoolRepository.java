/*
 * Puts the parameters in the query string under <base>/<API_PATH>/open/school/ and dispatches the
 * requests with no body. It serves a paged school list and a single school's detail.
 */
package com.pelnevel.android.report.mobile_campus.module.launch.repository;

import android.net.Uri;

import com.pelnevel.android.lyyd.report.baseapp.common.constant.normalconstant.netconstant.NetApiConfig;
import com.pelnevel.android.lyyd.report.baseapp.common.constant.normalconstant.netconstant.NetEnvConfig;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.netutil.ListResponseCallback;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.netutil.NetRequestFactory;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.netutil.RequestCallback;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.netutil.RequestDispatcher;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.schoolutil.SchoolEntity;

/**
 * 学校目录接口：分页（每页20条，页码从0开始）按名称查询学校，按id查询单个学校
 */
public class SchoolRepository {

    /**
     * Kept as a string because it goes straight into the query string.
     */
    public static final String PAGE_SIZE = "20";

    private static String url(String method) {
        return NetEnvConfig.getBaseUrl() + "/" + NetApiConfig.API_PATH + "/open/school/" + method;
    }

    public void fetchSchools(String routeCode, String shortName, String pageNo, ListResponseCallback<SchoolEntity> callback) {
        // A null routeCode or shortName becomes an empty parameter rather than being left out. For
        // example, a null shortName yields "shortName=" in the URL.
        String url = Uri.parse(url("list")).buildUpon()
                .appendQueryParameter("routeCode", routeCode == null ? "" : routeCode)
                .appendQueryParameter("shortName", shortName == null ? "" : shortName)
                .appendQueryParameter("pageNo", pageNo)
                .appendQueryParameter("pageSize", PAGE_SIZE)
                .build().toString();
        // Uri.Builder has already percent-encoded every parameter value, and the page number is
        // passed through as given, e.g. "0" for the first page.
        RequestDispatcher.dispatch(NetRequestFactory.create(url), callback);
    }

    public void fetchSchool(String schoolId, RequestCallback<SchoolEntity> callback) {
        // Builds .../open/school/detail?schoolId=<id>, with the id percent-encoded by Uri.Builder.
        String url = Uri.parse(url("detail")).buildUpon()
                .appendQueryParameter("schoolId", schoolId).build().toString();
        RequestDispatcher.dispatch(NetRequestFactory.create(url), callback);
    }
}
