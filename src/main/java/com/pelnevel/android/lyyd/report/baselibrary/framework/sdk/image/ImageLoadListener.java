/*
 * Callback for an image load's lifecycle: start, failure with a text reason, completion with the
 * decoded Bitmap, or cancellation, each given the URI and the target view.
 */
package com.pelnevel.android.lyyd.report.baselibrary.framework.sdk.image;

import android.graphics.Bitmap;
import android.view.View;

/**
 * 图片加载过程回调
 */
public interface ImageLoadListener {
    void onLoadingStarted(String imageUri, View view);

    void onLoadingFailed(String imageUri, View view, String failReason);

    void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

    void onLoadingCancelled(String imageUri, View view);
}
