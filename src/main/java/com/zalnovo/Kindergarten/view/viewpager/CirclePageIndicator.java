/*
 * Draws one dot for each page of a bound ViewPager, centred in the view, and fills the dot of the
 * selected page. Binding takes the pager's single page-change listener slot. The indicator
 * therefore tracks the selected page in onPageSelected and forwards all three callbacks to an
 * outside listener set with setOnPageChangeListener. The width is measured from the page count, so
 * binding a new pager requests a new layout.
 */
package com.zalnovo.Kindergarten.view.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆点页面指示器：每页一个圆点，当前页实心，居中排列。
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Dot radius in pixels (4dp); the gap between two dots is one radius.
     */
    private final float radius;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private int currentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 4 * getResources().getDisplayMetrics().density;
        pagePaint.setStyle(Paint.Style.FILL);
        // Unselected pages get a partly transparent white, and the selected page gets opaque
        // white.
        pagePaint.setColor(0x88FFFFFF);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.WHITE);
    }

    /**
     * 绑定ViewPager，其adapter须已设置
     */
    public void setViewPager(ViewPager pager) {
        if (viewPager == pager) {
            return;
        }
        if (viewPager != null) {
            // The pager being left loses this indicator as its listener, so it stops calling it.
            viewPager.setOnPageChangeListener(null);
        }
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        viewPager = pager;
        viewPager.setOnPageChangeListener(this);
        // Starts from the pager's current page rather than from page 0.
        currentPage = viewPager.getCurrentItem();
        // The measured width depends on the new pager's page count.
        requestLayout();
        invalidate();
    }

    /**
     * 页面变化时回调；the indicator keeps the pager's own listener for itself.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    private int getPageCount() {
        if (viewPager == null || viewPager.getAdapter() == null) {
            return 0;
        }
        return viewPager.getAdapter().getCount();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int count = getPageCount();
        if (count == 0) {
            return;
        }
        // This is the centre-to-centre distance: one diameter plus a gap of one radius.
        final float step = radius * 3;
        // e.g. 3 dots of radius 4: row width 4*2*3 + 4*2 = 32, centred in the view
        final float rowWidth = count * radius * 2 + (count - 1) * radius;
        // left is the centre of the first dot, that is, the row's left edge plus one radius.
        final float left = getPaddingLeft()
                + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2 + radius;
        final float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * step, cy, radius, i == currentPage ? fillPaint : pagePaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int count = getPageCount();
        // This uses the same row width as onDraw, plus padding; the extra pixel covers the
        // fraction the int cast drops. For example, 3 pages at radius 4 give 24 + 8 + 1 = 33, plus
        // padding.
        int wanted = (int) (getPaddingLeft() + getPaddingRight() + count * radius * 2
                + Math.max(0, count - 1) * radius + 1);
        int wantedHeight = (int) (getPaddingTop() + getPaddingBottom() + radius * 2 + 1);
        setMeasuredDimension(resolveSize(wanted, widthMeasureSpec),
                resolveSize(wantedHeight, heightMeasureSpec));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Only a settled selection moves the filled dot; onPageScrolled just forwards, so the dot
        // jumps instead of sliding.
        currentPage = position;
        invalidate();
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
