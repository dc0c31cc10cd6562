/*
 * Wraps three repository calls: scanning content, resolving a redirect URL and fetching a scan
 * result. Each outcome is passed on to a callback held in a field, which is read when the response
 * arrives. Every wrapper calls super.onFinished before forwarding and skips a callback that is
 * null, so setting a field to null drops later results.
 */
package com.pelnevel.android.report.mobile_campus.module.launch.model;

import com.pelnevel.android.report.mobile_campus.module.launch.ScanRepository;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.netutil.RequestCallback;
import com.pelnevel.android.report.mobile_campus.module.launch.entity.ScanURL;

public class ScanPresenter {

  private ScanRepository repository = new ScanRepository();
  private RequestCallback<ScanURL> scanCallback;
  private RequestCallback<String> resultCallback;
  private RequestCallback<ScanURL> urlCallback;

  /**
   * Nulls only the result and scan callbacks. urlCallback stays set, so a pending redirect still
   * reaches it.
   */
  public void clearCallbacks() {
    setResultCallback(null);
    setScanCallback(null);
  }

  /**
   * Returns this, so the three setters can be chained.
   */
  public ScanPresenter setUrlCallback(RequestCallback<ScanURL> callback) {
    urlCallback = callback;
    return this;
  }

  public ScanPresenter setScanCallback(RequestCallback<ScanURL> callback) {
    scanCallback = callback;
    return this;
  }

  public ScanPresenter setResultCallback(RequestCallback<String> callback) {
    resultCallback = callback;
    return this;
  }

  /**
   * The scanned content goes to the repository. All four outcomes are passed on to scanCallback as
   * it stands when the response arrives.
   */
  public void requestScan(String content) {
    repository.scan(content, new RequestCallback<ScanURL>(ScanURL.class) {
      @Override
      public void onSuccess(String resultCode, String message, String resultDesc, ScanURL resultData, Object e) {
        if(scanCallback != null) scanCallback.onSuccess(resultCode, message, resultDesc, resultData, e);
      }

      @Override
      public void onFailure(String resultCode, String message, String resultDesc, Object e) {
        if(scanCallback != null) scanCallback.onFailure(resultCode, message, resultDesc, e);
      }

      @Override
      public void onError(Object e) {
        if(scanCallback != null) scanCallback.onError(e);
      }

      @Override
      public void onFinished(Object e) {
        super.onFinished(e);
        if(scanCallback != null) scanCallback.onFinished(e);
      }
    });

  }

  /**
   * Outcomes of the redirect lookup go to urlCallback, not scanCallback, even though both carry a
   * ScanURL.
   */
  public void requestRedirectUrl(String url) {
    repository.redirectUrl(url, new RequestCallback<ScanURL>(ScanURL.class) {
      @Override
      public void onSuccess(String resultCode, String message, String resultDesc, ScanURL resultData, Object e) {
        if(urlCallback != null) urlCallback.onSuccess(resultCode, message, resultDesc, resultData, e);
      }

      @Override
      public void onFailure(String resultCode, String message, String resultDesc, Object e) {
        if(urlCallback != null) urlCallback.onFailure(resultCode, message, resultDesc, e);
      }

      @Override
      public void onError(Object e) {
        if(urlCallback != null) urlCallback.onError(e);
      }

      @Override
      public void onFinished(Object e) {
        super.onFinished(e);
        if(urlCallback != null) urlCallback.onFinished(e);
      }
    });
  }

  /**
   * The tag's result comes back as a plain String and is passed on to resultCallback.
   */
  public void requestScanResult(String tag) {
    repository.scanResult(tag, new RequestCallback<String>(String.class) {
      @Override
      public void onSuccess(String resultCode, String message, String resultDesc, String resultData, Object e) {
        if(resultCallback != null) resultCallback.onSuccess(resultCode, message, resultDesc, resultData, e);
      }

      @Override
      public void onFailure(String resultCode, String message, String resultDesc, Object e) {
        if(resultCallback != null) resultCallback.onFailure(resultCode, message, resultDesc, e);
      }

      @Override
      public void onError(Object e) {
        if(resultCallback != null) resultCallback.onError(e);
      }

      @Override
      public void onFinished(Object e) {
        super.onFinished(e);
        if(resultCallback != null) resultCallback.onFinished(e);
      }
    });
  }
}
