/*
 * Base dialog with no title whose subclasses supply the content view. initView installs that view,
 * and initDialog gives the window a transparent background, full width and wrapped height.
 */
package com.pelnevel.android.lyyd.report.baselibrary.framework.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * 无标题、透明背景、横向铺满的对话框，内容由子类的 createContentView 提供
 */
public abstract class AbstractBaseDialog extends Dialog {

    protected Context context;

    public AbstractBaseDialog(Context context) {
        super(context);
        this.context = context;
        // requestWindowFeature must run before any content is set, which is why it is called in
        // the constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    protected abstract View createContentView();

    protected void initView() {
        setContentView(createContentView());
    }

    protected void initDialog() {
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
