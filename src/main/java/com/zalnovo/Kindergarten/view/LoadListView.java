/*
 * A ListView that adds a footer with a loading row and acts as its own scroll listener. When
 * scrolling comes to rest with the footer visible, it shows the row and calls `onLoadMore`.
 * `isLoading` blocks repeats until `hideLoading` or `loadComplete`, and `setLoadComplete` blocks
 * all loads until `resetLoadState`. `LoadListener` is a subtype of `OnLoadListener`, so it can be
 * passed to `setInterface`.
 */
package com.zalnovo.Kindergarten.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zalnovo.Kindergarten.R;

/**
 * 可加载更多的List
 */
public class LoadListView extends ListView implements AbsListView.OnScrollListener {
    /**
     * One past the last visible row; the footer counts as a row.
     */
    int lastVisibleIndex;
    private int totalItemCount;
    private boolean isLoading;
    private OnLoadListener loadListener;
    private View footerView;
    private LinearLayout loadLayout;
    private boolean hasNoMore = false;

    public LoadListView(Context context) {
        super(context);
        initView(context);
    }

    public LoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LoadListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        footerView = LayoutInflater.from(context).inflate(R.layout.common_footer_layout, null);
        loadLayout = (LinearLayout) footerView.findViewById(R.id.load_layout);
        loadLayout.setVisibility(View.GONE);

        addFooterView(footerView);
        setOnScrollListener(this);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @Override
    public void onScroll(AbsListView arg0, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // For example, first 20 plus 5 visible gives 25, which equals a total of 25 once the
        // footer is on screen.
        lastVisibleIndex = firstVisibleItem + visibleItemCount;
        this.totalItemCount = totalItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires only when the scroll is idle and no load is running, so a fling that ends at the
        // bottom requests one page.
        if (!hasNoMore && totalItemCount == lastVisibleIndex && scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
            if (!isLoading) {
                isLoading = true;
                loadLayout.setVisibility(View.VISIBLE);
                // A null listener still leaves the row showing and `isLoading` set.
                if (loadListener != null) loadListener.onLoadMore();
            }
        }
    }

    public void setLoadComplete() {
        // Sets `hasNoMore`, which blocks every later load until `resetLoadState`; it does not
        // clear `isLoading`.
        hasNoMore = true;
        loadLayout.setVisibility(View.GONE);
    }

    public void hideLoading() {
        // Clearing `isLoading` allows the next scroll to the end to trigger again.
        isLoading = false;
        loadLayout.setVisibility(View.GONE);
    }

    /**
     * 本次加载结束：same as hideLoading.
     */
    public void loadComplete() {
        hideLoading();
    }

    public void resetLoadState() {
        // Does not change the footer row's visibility.
        hasNoMore = false;
        isLoading = false;
    }

    public void setInterface(OnLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public interface OnLoadListener {
        public void onLoadMore();
    }

    /**
     * OnLoadListener under the name some screens implement; setInterface takes it as well.
     */
    public interface LoadListener extends OnLoadListener {
    }
}
