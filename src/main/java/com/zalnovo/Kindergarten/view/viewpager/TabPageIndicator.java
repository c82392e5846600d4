/*
 * Keeps a tab strip and a ViewPager in step both ways: selecting a tab sets the pager's current
 * item, and selecting a page selects the matching tab. Binding builds one tab per page from the
 * adapter's titles and takes the pager's page-change listener slot. The three page callbacks are
 * then forwarded to an outside listener set with setOnPageChangeListener.
 */
package com.zalnovo.Kindergarten.view.viewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 与ViewPager联动的标签栏：标题取自PagerAdapter.getPageTitle，点击tab切换页面，翻页时选中对应tab。
 */
public class TabPageIndicator extends TabLineIndicator implements ViewPager.OnPageChangeListener,
        TabLineIndicator.TabSelectedListener {
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;

    public TabPageIndicator(Context context) {
        super(context);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 绑定ViewPager，其adapter须已设置。A pager bound before is released.
     */
    public void setViewPager(ViewPager pager) {
        if (viewPager == pager) {
            return;
        }
        if (viewPager != null) {
            // The previous pager is released so it no longer drives these tabs.
            viewPager.setOnPageChangeListener(null);
        }
        final PagerAdapter adapter = pager.getAdapter();
        if (adapter == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        viewPager = pager;
        pager.setOnPageChangeListener(this);
        // Sends tab selections back to onTabSelected below.
        setOnTabSelectedListener(this);
        notifyDataSetChanged();
    }

    /**
     * 按adapter重新生成tab，e.g. after its titles changed
     */
    private void notifyDataSetChanged() {
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter.getCount();
        String[] titles = new String[count];
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            // A page without a title stays null in the array.
            titles[i] = title == null ? null : title.toString();
        }
        // This is set before setViewTab runs, so it already holds the pager's current page at that
        // point.
        currentItem = viewPager.getCurrentItem();
        setViewTab(titles);
    }

    /**
     * 页面变化时回调；the indicator keeps the pager's own listener for itself.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    @Override
    public void onTabSelected(int position) {
        // Tab selections are ignored until a pager is bound.
        if (viewPager != null) {
            viewPager.setCurrentItem(position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        setCurrentItem(position);
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }
}
