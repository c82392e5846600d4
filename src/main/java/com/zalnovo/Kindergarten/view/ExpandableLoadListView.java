/*
 * An ExpandableListView with a footer holding a loading row. Its own scroll callbacks record how
 * far the list is scrolled. When scrolling comes to rest with the footer on screen, it shows the
 * loading row and calls `onLoadMore`, once until `hideLoading`. `setLoadComplete` blocks further
 * loads until `resetLoadState`.
 */
package com.zalnovo.Kindergarten.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.zalnovo.Kindergarten.R;

/**
 * 可加载更多的List
 */
public class ExpandableLoadListView extends ExpandableListView implements AbsListView.OnScrollListener {

    /**
     * One past the last visible row, footer included.
     */
    int lastVisibleIndex;
    private int totalItemCount;
    private boolean isLoading;
    private OnLoadListener loadListener;
    private View footerView;
    private LinearLayout loadLayout;
    private boolean hasNoMore = false;

    public ExpandableLoadListView(Context context) {
        super(context);
        initView(context);
    }

    public ExpandableLoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ExpandableLoadListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated without a parent, then attached to the list as its footer below.
        footerView = LayoutInflater.from(context).inflate(R.layout.common_footer_layout, null);
        loadLayout = (LinearLayout) footerView.findViewById(R.id.load_layout);
        loadLayout.setVisibility(View.GONE);

        addFooterView(footerView);
        setOnScrollListener(this);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @Override
    public void onScroll(AbsListView arg0, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // For example, first 10 plus 8 visible gives 18; with a total of 18, including the footer,
        // the end has been reached.
        lastVisibleIndex = firstVisibleItem + visibleItemCount;
        this.totalItemCount = totalItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Checked only when the scroll comes to rest, so one fling triggers at most once;
        // `isLoading` blocks repeats until `hideLoading`.
        if (!hasNoMore && totalItemCount == lastVisibleIndex && scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
            if (!isLoading) {
                isLoading = true;
                loadLayout.setVisibility(View.VISIBLE);
                // With no listener the loading row is still shown and `isLoading` stays true.
                if (loadListener != null) loadListener.onLoadMore();
            }
        }
    }

    public void setLoadComplete() {
        // Stops all later loads until `resetLoadState`; `isLoading` is left unchanged.
        hasNoMore = true;
        loadLayout.setVisibility(View.GONE);
    }

    public void hideLoading() {
        // Clearing `isLoading` lets the next scroll to the end trigger another load.
        isLoading = false;
        loadLayout.setVisibility(View.GONE);
    }

    public void resetLoadState() {
        // Reenables loading without touching the footer's visibility.
        hasNoMore = false;
        isLoading = false;
    }

    public void setInterface(OnLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public interface OnLoadListener {
        public void onLoadMore();
    }

    @Override
    public void setChildDivider(Drawable childDivider) {
        super.setChildDivider(childDivider);
    }

    @Override
    public void setDivider(Drawable divider) {
        super.setDivider(divider);
    }

}
