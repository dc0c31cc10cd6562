/*
 * An immutable options object with one flag, fixed at construction, that asks for the image to be
 * drawn as a circle.
 */
package com.pelnevel.android.lyyd.report.baselibrary.framework.sdk.imageloader;

/**
 * 图片显示选项：是否按圆形显示
 */
public class ImageDisplayOptions {

    private final boolean circle;

    public ImageDisplayOptions(boolean circle) {
        this.circle = circle;
    }

    public boolean isCircle() {
        return circle;
    }
}
