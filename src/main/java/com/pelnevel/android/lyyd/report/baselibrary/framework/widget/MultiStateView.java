/*
 * FrameLayout that switches between its inflated content children and generated loading, empty and
 * error views according to a Page value. The children present when the state views are first built
 * are recorded as content, and then a progress bar and a message text are added on top of them.
 * show stores the page and calls apply, which sets every visibility and the message text. Taps on
 * the message call the retry listener only in the error state.
 */
package com.pelnevel.android.lyyd.report.baselibrary.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelnevel.android.lyyd.report.baselibrary.framework.common.activity.controller.stateview.Page;

import java.util.ArrayList;
import java.util.List;

/**
 * 多状态视图：布局里的子视图是内容，加载中、空、错误三种状态视图由这里生成
 */
public class MultiStateView extends FrameLayout {

    private final List<View> contentViews = new ArrayList<>();
    private ProgressBar loadingView;
    private TextView messageView;
    private OnClickListener retryListener;
    private Page page = Page.CONTENT;

    public MultiStateView(Context context) {
        this(context, null);
    }

    public MultiStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ensureStateViews();
    }

    private void ensureStateViews() {
        // messageView doubles as the built flag, so content capture and view creation happen only
        // once; views added to the layout afterwards are never shown or hidden here.
        if (messageView != null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            contentViews.add(getChildAt(i));
        }
        loadingView = new ProgressBar(getContext());
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        messageView = new TextView(getContext());
        messageView.setGravity(Gravity.CENTER);
        messageView.setTextColor(0xFF999999);
        messageView.setTextSize(15);
        addView(messageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        messageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // States are compared by their getState values, so any Page whose state equals the
                // error state enables retry.
                if (page.getState() == Page.ERROR.getState() && retryListener != null) {
                    retryListener.onClick(v);
                }
            }
        });
        apply();
    }

    public void setOnRetryListener(OnClickListener listener) {
        this.retryListener = listener;
    }

    public void show(Page page) {
        this.page = page;
        ensureStateViews();
        apply();
    }

    public Page getPage() {
        return page;
    }

    private void apply() {
        int state = page.getState();
        for (View view : contentViews) {
            view.setVisibility(state == Page.CONTENT.getState() ? VISIBLE : GONE);
        }
        loadingView.setVisibility(state == Page.LOADING.getState() ? VISIBLE : GONE);
        boolean message = state == Page.EMPTY.getState() || state == Page.ERROR.getState();
        messageView.setVisibility(message ? VISIBLE : GONE);
        // A page's extra text overrides the defaults; with no extra, loading and content keep the
        // previous text, which stays unseen because the message view is hidden.
        if (page.getExtra() != null) {
            messageView.setText(page.getExtra());
        } else if (state == Page.EMPTY.getState()) {
            messageView.setText("暂无数据");
        } else if (state == Page.ERROR.getState()) {
            messageView.setText("加载失败，点击重试");
        }
    }
}
