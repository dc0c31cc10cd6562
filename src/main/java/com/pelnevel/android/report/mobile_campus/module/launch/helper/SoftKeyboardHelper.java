/*
 * Watches the layout passes of a root view and tells the listener whether the keyboard is shown.
 * It reports only when that state changes.
 */
package com.pelnevel.android.report.mobile_campus.module.launch.helper;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 监听软键盘的弹出和收起：可见区域比根布局矮四分之一以上时视为键盘弹出
 */
public class SoftKeyboardHelper {

    public interface SoftKeyboardListener {
        void onKeyboardChanged(boolean show);
    }

    public static void attach(final View root, final SoftKeyboardListener listener) {
        // A null view or listener is ignored and nothing is registered.
        if (root == null || listener == null) {
            return;
        }
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Starts as false, so the first report arrives only when the keyboard first appears.
            private boolean shown;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                root.getWindowVisibleDisplayFrame(visible);
                int height = root.getRootView().getHeight();
                // With a height of 2000 and a visible bottom of 1200, 800 px are covered, which is
                // more than 500, so the keyboard counts as shown. A height of 0, before layout,
                // counts as hidden.
                boolean show = height > 0 && height - visible.bottom > height / 4;
                if (show != shown) {
                    shown = show;
                    listener.onKeyboardChanged(show);
                }
            }
        });
    }
}
