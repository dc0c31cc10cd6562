/*
 * PopupWindow base that keeps the Context for subclasses, takes focus, closes when the user
 * touches outside it, and draws a transparent background.
 */
package com.pelnevel.android.lyyd.report.baselibrary.framework.widget.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.PopupWindow;

/**
 * 弹出窗口的基类：可获得焦点，点外面关闭
 */
public abstract class AbstractBasePopup extends PopupWindow {

    protected Context context;

    public AbstractBasePopup(Context context) {
        super(context);
        this.context = context;
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }
}
