/*
 * Fetches one page of schools, or a single school by id, from the repository. Results go to the
 * list or entity callback as they stand when each response arrives. A null callback drops the
 * result, and onFinished always calls super before forwarding.
 */
package com.pelnevel.android.report.mobile_campus.module.launch.model;

import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.netutil.ListResponseCallback;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.netutil.RequestCallback;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.schoolutil.SchoolEntity;
import com.pelnevel.android.report.mobile_campus.module.launch.repository.SchoolRepository;

import java.util.ArrayList;

/**
 * 学校列表数据查询接口.
 *
 */

public class SchoolListPresenter {

  /**
   * Receives the whole page as an ArrayList in onSuccess.
   */
  private ListResponseCallback<SchoolEntity> listCallback;
  private RequestCallback<SchoolEntity> entityCallback;
  private RequestCallback<SchoolEntity> detailCallback;
  private SchoolRepository repository = new SchoolRepository();

  /**
   * Nulls all three callbacks, so responses that arrive afterwards are dropped.
   */
  public void clearCallbacks() {
    setListCallback(null);
    setEntityCallback(null);
    setDetailCallback(null);
  }

  /**
   * Each setter returns this for chaining.
   */
  public SchoolListPresenter setListCallback(ListResponseCallback<SchoolEntity> callback) {
    listCallback = callback;
    return this;
  }

  public SchoolListPresenter setEntityCallback(RequestCallback<SchoolEntity> callback) {
    entityCallback = callback;
    return this;
  }

  public SchoolListPresenter setDetailCallback(RequestCallback<SchoolEntity> callback) {
    detailCallback = callback;
    return this;
  }

  /**
   * routeCode, shortName and pageNo go to the repository unchanged. The page number travels as a
   * String.
   */
  public void requestSchools(String routeCode, String shortName, String pageNo) {
    repository.fetchSchools(routeCode, shortName, pageNo,
            new ListResponseCallback<SchoolEntity>(SchoolEntity.class) {
              @Override
              public void onSuccess(String resultCode, String message, String resultDesc, ArrayList<SchoolEntity> resultData, Object e) {
                if(listCallback != null) listCallback.onSuccess(resultCode, message, resultDesc, resultData, e);
              }

              @Override
              public void onFailure(String resultCode, String message, String resultDesc, Object e) {
                if(listCallback != null) listCallback.onFailure(resultCode, message, resultDesc, e);
              }

              @Override
              public void onError(Object e) {
                if(listCallback != null) listCallback.onError(e);
              }

              @Override
              public void onFinished(Object e) {
                super.onFinished(e);
                if(listCallback != null) listCallback.onFinished(e);
              }
            });
  }

  /**
   * The single-school lookup reports to entityCallback, not the list callback.
   */
  public void requestSchool(String schoolId) {
    repository.fetchSchool(schoolId, new RequestCallback<SchoolEntity>(SchoolEntity.class) {
      @Override
      public void onSuccess(String resultCode, String message, String resultDesc, SchoolEntity resultData, Object e) {
        if(entityCallback != null) entityCallback.onSuccess(resultCode, message, resultDesc, resultData, e);
      }

      @Override
      public void onFailure(String resultCode, String message, String resultDesc, Object e) {
        if(entityCallback != null) entityCallback.onFailure(resultCode, message, resultDesc, e);
      }

      @Override
      public void onError(Object e) {
        if(entityCallback != null) entityCallback.onError(e);
      }

      @Override
      public void onFinished(Object e) {
        super.onFinished(e);
        if(entityCallback != null) entityCallback.onFinished(e);
      }
    });
  }
}
