/*
 * Shows a network image in an ImageView: an optional placeholder first, an optional round clip
 * done by the view itself, then ImageLoaderUtils fetches the url into the view.
 */
package com.pelnevel.android.lyyd.report.baseapp.common.util.sdk;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import com.pelnevel.android.lyyd.report.baselibrary.framework.sdk.imageloader.ImageDisplayOptions;
import com.pelnevel.android.lyyd.report.baselibrary.framework.util.ImageLoaderUtils;

/**
 * 图片显示，由 ImageLoaderUtils 加载
 */
public class ImageLoaderHelper {

    /**
     * Only the circle flag is set here.
     */
    public static ImageDisplayOptions createDisplayOptions(boolean circle) {
        return new ImageDisplayOptions(circle);
    }

    /** placeholder 不为0时先显示该资源，加载成功后换成图片 */
    public static void displayImage(int placeholder, String url, ImageView view, ImageDisplayOptions options) {
        if (placeholder != 0) {
            view.setImageResource(placeholder);
        }
        // Rounding clips the view to an oval outline rather than going through the loader, so the
        // placeholder is rounded too.
        if (options != null && options.isCircle()) {
            view.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View v, Outline outline) {
                    // Uses the view's size at the moment the outline is requested, so a non-square
                    // view gets an ellipse.
                    outline.setOval(0, 0, v.getWidth(), v.getHeight());
                }
            });
            view.setClipToOutline(true);
        }
        ImageLoaderUtils.load(view.getContext(), url, view, null);
    }
}
