/*
 * A pull-to-refresh layout that forwards its own refresh gesture to a RefreshListener. It also
 * wraps a MyLoadListView, so the same listener receives load-more calls. setListView must be
 * called before setRefreshListener and setScrollListener, because those pass the listener on only
 * to a list that is already set. setLoadSuccess and setLoadResult compare a page size with the
 * number of loaded items to decide whether more pages may load.
 */
package com.zalnovo.Kindergarten.view.refreshlayout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * MySwipeRefreshLayout：下拉刷新的布局
 */
public class MySwipeRefreshLayout extends SwipeRefreshLayout implements SwipeRefreshLayout.OnRefreshListener{
    private MyLoadListView listView;
    private RefreshListener refreshListener;
    private ScrollListener scrollListener;

    public MySwipeRefreshLayout(Context context) {
        super(context);
        initLayout();
    }
    public MySwipeRefreshLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }
    /**
     * 设置刷新监听者、刷新颜色
     */
    public void initLayout() {
        // The layout registers itself, so every swipe gesture ends in onRefresh.
        setOnRefreshListener(this);
        setColorSchemeResources(
                android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light
        );
    }
    /**
     * 设置关联的列表
     */
    public void setListView(ViewGroup listView) {
        // Any ViewGroup that is not a MyLoadListView throws ClassCastException here.
        this.listView = (MyLoadListView) listView;
    }

    /**
     * 列表首项未贴顶时返回true，此时不触发下拉刷新
     */
    @Override
    public boolean canChildScrollUp()
    {
        // Returning true keeps the pull gesture from starting a refresh.
        boolean canDrag = false;
        if (listView != null) {
            //获取第一条item的top值
            View childTop = listView.getChildAt(0);
            // With a list set, a nonzero first-child top or a list that can still scroll up returns true,
            // and an empty list returns false.
            if (childTop != null && (childTop.getTop() != 0 || listView.canScrollVertically(-1))) {
                canDrag = true;
            }
        } else {
            //父类默认判断
            canDrag = super.canChildScrollUp();
        }
        return canDrag;
    }

    /**
     * 设置下拉刷新监听器
     */
    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        // In the constructors refreshListener is still null, so this registration calls nothing. A
        // later call made after setRefreshListener does call onRefreshStarted.
        super.setOnRefreshListener(listener);
        if (refreshListener != null) {
            refreshListener.onRefreshStarted();
        }
    }
    /**
     * 设置下拉
     */
    public void setRefresh(boolean enable) {
        // A disabled SwipeRefreshLayout ignores the pull gesture entirely.
        this.setEnabled(enable);
    }
    /**
     * 设置加载更多
     */
    public void setMore(boolean enabled) {
        // Needs setListView to have been called first.
        listView.setMoreEnabled(enabled);
    }
    /**
     * 加载成功
     *
     */
    public void setLoadSuccess(int size) {
        if (listView != null) {
            // The page size is fixed at 10. Example: size 7 marks no more data; size 10 hides the
            // footer and allows the next load.
            if (size < 10) {
                listView.markNoMoreData();
            } else {
                listView.finishLoadMore();
            }
        }
    }
    /**
     * 加载成功
     */
    public void setLoadResult(int size, int number) {
        if (listView != null) {
            // Same test with a page size from the caller. Example: number 20, size 20 allows more;
            // size 12 stops loading.
            if (size < number) {
                listView.markNoMoreData();
            } else {
                listView.finishLoadMore();
            }
        }
    }
    /*加载更多*/
    public void markNoMoreData() {
        if (listView != null) {
            listView.markNoMoreData();
        }
    }
    public void finishLoadMore() {
        if (listView != null) {
            listView.finishLoadMore();
        }
    }

    /**
     * 设置刷新监听器
     */
    public void setRefreshListener(RefreshListener refreshLauoutListener) {
        // Kept for onRefresh and also handed to the list, which calls its onLoadMore.
        this.refreshListener = refreshLauoutListener;
        if (listView != null) {
            listView.setInterface(refreshLauoutListener);
        }
    }

    /**
     * 设置滚动监听器
     */
    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
        if (listView != null) {
            listView.setScrollHolderListener(scrollListener);
        }
    }

    /**
     * 下拉刷新监听器
     */
    @Override
    public void onRefresh() {
        //调用接口
        if (refreshListener != null) {
            refreshListener.onRefreshStarted();
            // Clearing the list's flags after a refresh lets load-more fire again for the new
            // data. This happens only when a refreshListener is set.
            listView.resetLoadState();
        }
    }

    /**
     * 自定义下拉刷新接口
     */
    public interface RefreshListener {
        public void onRefreshStarted();

        public void onLoadMore();
    }

    /**
     * 自定义滚动监听器
     */
    public interface ScrollListener {
        public void onScrollDistance(int distance);
    }

}
