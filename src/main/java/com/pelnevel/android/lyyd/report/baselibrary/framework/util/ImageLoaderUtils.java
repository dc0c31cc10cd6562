/*
 * Shows an image in an ImageView from either a drawable resource id written as digits or a URL.
 * For a URL, the started callback runs on the caller's thread, the download and decode run on the
 * pool, and the result goes back to the main thread through ThreadUtils. There the view is filled
 * and the listener told of completion or failure.
 */
package com.pelnevel.android.lyyd.report.baselibrary.framework.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.pelnevel.android.lyyd.report.baselibrary.framework.sdk.image.ImageLoadListener;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片加载：image是资源id（十进制字符串）时直接显示资源，是网址时在后台下载后显示
 */
public class ImageLoaderUtils {

    /**
     * Two worker threads, so at most two downloads run at once and any further ones wait in the
     * queue.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);

    public static void load(Context context, final String image, final ImageView view, final ImageLoadListener listener) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(image)) {
            if (listener != null) {
                listener.onLoadingFailed(image, view, "empty");
            }
            return;
        }
        // Any all-digit string is taken as a resource id and set at once, with no started callback
        // and a null bitmap in the completion call.
        if (TextUtils.isDigitsOnly(image)) {
            view.setImageResource(Integer.parseInt(image));
            if (listener != null) {
                listener.onLoadingComplete(image, view, null);
            }
            return;
        }
        if (listener != null) {
            listener.onLoadingStarted(image, view);
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                String failure = null;
                try {
                    // Connect and read each time out after ten seconds; network and stream
                    // failures land in the catch, and their message becomes the failure reason.
                    HttpURLConnection connection = (HttpURLConnection) new URL(image).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    try (InputStream in = connection.getInputStream()) {
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        connection.disconnect();
                    }
                } catch (Exception e) {
                    failure = e.getMessage();
                }
                final Bitmap result = bitmap;
                // A stream that opened fine but that BitmapFactory could not decode gives a null
                // bitmap without an exception, and this is reported as "decode".
                final String reason = bitmap == null && failure == null ? "decode" : failure;
                // Views must be touched on the main thread, so the result is posted there before
                // the view or the listener sees it.
                ThreadUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            view.setImageBitmap(result);
                            if (listener != null) {
                                listener.onLoadingComplete(image, view, result);
                            }
                        } else if (listener != null) {
                            listener.onLoadingFailed(image, view, reason);
                        }
                    }
                });
            }
        });
    }
}
