/*
 * Calls a listener once when the scroll view is scrolled to the bottom. bottomNotified suppresses
 * repeated calls until resetBottomNotified clears it. bottomLocked, set by lockBottom, stops every
 * later call, and nothing in this class clears it.
 */
package com.zalnovo.Kindergarten.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * MyScrollView：处理滚动条到底时的监听
 */
public class MyScrollView extends ScrollView{
    /*属性*/
    private boolean bottomNotified = false;
    private boolean bottomLocked = false;
    private ScrollBottomListener scrollBottomListener;

    public MyScrollView(Context context) {
        super(context);
    }
    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    /**
     * 监听到滚动条到底时
     */
    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        // The bottom is reached when the visible height plus the scroll offset reaches the content
        // range. Example: height 800, range 2000, y 1200 gives 2000 >= 2000.
        if ((getHeight() + y) >= computeVerticalScrollRange()) {
            if (!bottomLocked) {
                if (!bottomNotified) {
                    // The flag is set before the listener runs, so a scroll caused inside the
                    // callback cannot trigger a second call.
                    bottomNotified = true;
                    if (scrollBottomListener != null) {
                        scrollBottomListener.onScrollBottom();
                    }
                }
            }
        }
    }

    /**
     * 滚动条到底时接口监听
     */
    public interface ScrollBottomListener {
        public void onScrollBottom();
    }
    /**
     * 设置滚动条到底时接口监听
     */
    public void setScrollBottomListener(ScrollBottomListener scrollBottomListener) {
        this.scrollBottomListener = scrollBottomListener;
    }
    /**
     * 锁定，之后滚动到底时不再通知
     */
    public void lockBottom() {
        bottomLocked = true;
    }
    /**
     * 重置到底通知标记
     */
    public void resetBottomNotified() {
        this.bottomNotified = false;
    }
}
