/*
 * Adds "load more" to a ListView. A footer shows a loading row, and a listener is asked for more
 * data when scrolling stops with the last item on screen. onScroll records the positions and
 * onScrollStateChanged makes the decision. loadingMore blocks repeat requests until finishLoadMore
 * or resetLoadState clears it. noMoreData blocks requests until resetLoadState, and moreEnabled
 * turns the feature off or on. Each scroll also reports an estimated distance to a ScrollListener.
 */
package com.zalnovo.Kindergarten.view.refreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zalnovo.Kindergarten.R;

/**
 * 可上拉加载更多的ListView
 */
public class MyLoadListView extends ListView implements AbsListView.OnScrollListener{
    /*属性*/
    private boolean noMoreData = false;//是否已无更多数据
    private boolean loadingMore;//判断是否正在加载更多
    private boolean moreEnabled = true;//是否可加载更多
    /*布局*/
    private View footerView;//底部布局文件
    private LinearLayout loadLayout;
    /*接口回调*/
    private MySwipeRefreshLayout.RefreshListener loadMoreListener;
    private MySwipeRefreshLayout.ScrollListener scrollListener;

    //列表条目总数
    private int totalItemCount;
    //当前屏幕可见最后一条索引+1
    int lastVisibleItem;

    public MyLoadListView(Context context) {
        super(context);
        initFooter(context);
    }
    public MyLoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFooter(context);
    }
    public MyLoadListView(Context context, AttributeSet attrs,
                          int defStyle) {
        super(context, attrs, defStyle);
        initFooter(context);
    }

    /**
     * 初始化底部布局
     */
    private void initFooter(Context context) {
        //获得footerView,先隐藏加载布局
        footerView = LayoutInflater.from(context).inflate(
                R.layout.common_footer_layout, null);
        loadLayout = (LinearLayout) footerView.findViewById(R.id.load_layout);
        // The loading row stays hidden until a load actually starts.
        loadLayout.setVisibility(View.GONE);
        // The footer is added in the constructor, before any setAdapter call, so it is always part
        // of the list.
        addFooterView(footerView);
        // The list listens to itself. Calling setOnScrollListener from outside would replace this
        // listener and stop load-more.
        this.setOnScrollListener(this);
        this.setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /**
     * 滚动时记录可见位置，并回调滚动距离
     */
    @Override
    public void onScroll(AbsListView listView, int firstItem, int visibleItem,
                         int totalCount) {
        // Example: first item 10 with 5 visible gives 15. Because the footer counts in totalCount,
        // 15 == totalCount means the footer is on screen.
        lastVisibleItem = firstItem + visibleItem;
        totalItemCount = totalCount;
        /*滚动监听*/
        if (scrollListener != null) {
            scrollListener.onScrollDistance(getScrollDistance(listView));
        }
    }

    /**
     * MyLoadListView 最低部,加载更多数据
     */
    @Override
    public void onScrollStateChanged(AbsListView listView, int scrollState) {
        // Load-more is considered only when it is allowed and the last item, the footer, is
        // visible.
        if (noMoreData || !moreEnabled || totalItemCount != lastVisibleItem ) {
            return;
        }
        //如果没在加载数据,并且当前不是滚动状态
        if (scrollState == SCROLL_STATE_IDLE && !loadingMore) {
            //标记已加载
            loadingMore = true;
            // The loading row is shown before the listener is called, so it is already visible
            // while the load runs.
            loadLayout.setVisibility(View.VISIBLE);
            //调用接口
            if (loadMoreListener != null) {
                loadMoreListener.onLoadMore();
            }
        }
    }

    /**
     * 获取滚动距离
     */
    protected int getScrollDistance(AbsListView listView) {
        // Estimates the pixel offset from the child count above the first visible row, assuming
        // every row is as tall as the first visible one.
        int distance = 0;

        View c = listView.getChildAt(0);
        if (c != null) {
            int firstVisiblePosition = listView.getFirstVisiblePosition();
            int top = c.getTop();

            // Once the first position is past 0, fixed header and top-bar heights are added as
            // well.
            if(firstVisiblePosition >= 1){
                int recommendHeight= (int)getResources().getDimension(R.dimen.growth_header_height);
                int customHeight = (int)getResources().getDimension(R.dimen.common_top_bar_height);
                distance = customHeight + recommendHeight;
            }
            // Example: first visible position 2, row height 100, top -30: distance = extra + 30 +
            // 200.
            distance += -top + c.getHeight() * firstVisiblePosition;
        }
        return distance;
    }
    /**
     * 标记已经没有更多数据可被加载了
     */
    public void markNoMoreData(){
        // loadingMore stays set here; noMoreData alone blocks further loads until resetLoadState.
        noMoreData = true;
        loadLayout.setVisibility(View.GONE);
    }
    /**
     * 清除加载更多
     */
    public void finishLoadMore() {
        loadingMore = false;
        loadLayout.setVisibility(View.GONE);
    }
    /**
     * 重置加载状态
     */
    public void resetLoadState() {
        // Footer visibility and moreEnabled are left unchanged; only the two blocking flags are
        // cleared.
        noMoreData = false;
        loadingMore = false;
    }
    /**
     * 设置加载更多监听器
     */
    public void setInterface(MySwipeRefreshLayout.RefreshListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }
    /**
     * 设置滚动监听器
     */
    public void setScrollHolderListener(MySwipeRefreshLayout.ScrollListener scrollListener){
        this.scrollListener = scrollListener;
    }
    /**
     * 设置可加载更多
     */
    public void setMoreEnabled(boolean enabled){
        this.moreEnabled = enabled;
    }

}
