/*
 * SwipeRefreshLayout that passes pull-to-refresh to its listener and also watches an AbsListView
 * child for load-more and scroll direction. Each scroll event compares the first visible row with
 * the last one seen and checks whether the last row is visible. The loading flag blocks repeated
 * load requests until the caller clears it with setLoading(false).
 */
package com.pelnevel.android.lyyd.report.baselibrary.framework.widget.SwipeRefresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

/**
 * 下拉刷新、滑到底部加载更多的列表容器（子视图是一个AbsListView）
 */
public class PullToRefreshLayout extends SwipeRefreshLayout {

    public interface OnPullToRefreshListener {
        void onRefresh();

        void onLoadMore();
    }

    private OnPullToRefreshListener listener;
    private OnScrollUpOrDownListener scrollListener;
    private boolean pullUpEnabled = true;
    private boolean hasNoMoreData;
    private boolean loading;
    private int lastFirstItem;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (listener != null) {
                    listener.onRefresh();
                }
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only children present after inflation get the scroll listener, and it replaces any
        // scroll listener set on them earlier.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof AbsListView) {
                ((AbsListView) child).setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                    }

                    @Override
                    public void onScroll(AbsListView view, int first, int visible, int total) {
                        onListScrolled(first, visible, total);
                    }
                });
            }
        }
    }

    /** 滚动方向通知；滑到最后一行时加载下一页 */
    void onListScrolled(int first, int visible, int total) {
        // Direction comes from row indexes: first moving from 3 to 5 fires onScrollUp, moving from
        // 5 to 3 fires onScrollDown, and an unchanged index fires nothing.
        if (scrollListener != null && first != lastFirstItem) {
            if (first > lastFirstItem) {
                scrollListener.onScrollUp();
            } else {
                scrollListener.onScrollDown();
            }
        }
        lastFirstItem = first;
        // With first 15, visible 5 and total 20, 15 + 5 >= 20 reaches the end and asks for more;
        // an empty list never does.
        if (total > 0 && first + visible >= total) {
            loadMore();
        }
    }

    /** 加载下一页：允许上拉、还有数据、不在加载或刷新中时才会触发 */
    public void loadMore() {
        if (pullUpEnabled && !hasNoMoreData && !loading && !isRefreshing() && listener != null) {
            // Set before the callback, so scroll events that arrive during the request cannot
            // start a second one.
            loading = true;
            listener.onLoadMore();
        }
    }

    public void setOnPullToRefreshListener(OnPullToRefreshListener listener) {
        this.listener = listener;
    }

    public void setOnScrollUpOrDownListener(OnScrollUpOrDownListener listener) {
        this.scrollListener = listener;
    }

    public void setPullUpToLoadEnable(boolean enable) {
        this.pullUpEnabled = enable;
    }

    public void setHasNoMoreData(boolean hasNoMoreData) {
        this.hasNoMoreData = hasNoMoreData;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }
}
