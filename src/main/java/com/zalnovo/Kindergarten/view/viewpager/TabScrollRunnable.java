package com.zalnovo.Kindergarten.view.viewpager;

import android.view.View;

/**
 * 把选中的tab滚动到标签栏中间
 */
class TabScrollRunnable implements Runnable {
    final TabLineIndicator indicator;
    final View tabView;

    TabScrollRunnable(TabLineIndicator indicator, View tabView) {
        this.indicator = indicator;
        this.tabView = tabView;
    }

    @Override
    public void run() {
        // e.g. strip width 1000, tab at left 900 with width 200: scroll to 900 - (1000 - 200) / 2 = 500
        final int scrollPos = tabView.getLeft() - (indicator.getWidth() - tabView.getWidth()) / 2;
        indicator.smoothScrollTo(scrollPos, 0);
        // Done: a later attach to the window does not scroll again.
        indicator.scrollRunnable = null;
    }
}
