/*
 * Draws a row of round dot indicators in which one dot is shown in a focused color and the rest in
 * a normal color. The constructor reads spacing, dot size and both colors from XML attributes and
 * adds one LinearLayout as the only child. populateDots fills that container with new dot views
 * and keeps them in dotViews. setCurrentDot recolors those same views, so populateDots must run
 * first. onMeasure and onLayout give every child this view's full constraints and bounds.
 */
package com.zalnovo.Kindergarten.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zalnovo.Kindergarten.R;

import java.util.ArrayList;

/**
 * MyDotsView：圆点指示器
 */
public class MyDotsView extends ViewGroup{
    /*子views*/
    private ArrayList<View> dotViews;
    /**
     * Holds the most recently created dot; every dot is also kept in dotViews.
     */
    private View dot;
    /*布局*/
    private LinearLayout dotContainer;//点的容器
    private LayoutInflater inflater;
    /*属性*/
    private int dotSpacing = (int) getResources().getDimension(R.dimen.common_dot_size);//点与点之间的间隔
    private int dotHeight;//圆点高度
    private int dotWidth;//圆点宽度
    private int focusedColor;//聚焦色
    private int normalColor;//普通色

    public MyDotsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each child gets the same measure specs as this view, unchanged, so the dot container is
        // constrained exactly like its parent.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            child.measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Every child is placed at the origin and sized to this view's full width (r - l) and
            // height (b - t).
            child.layout(0, 0, r - l, b - t);
        }
    }

    /**
     * 初始化布局、属性
     */
    private void init(Context context, AttributeSet attrs) {
        // The container is built from the same attributes, so LinearLayout attributes in the XML,
        // such as orientation, also apply to it.
        dotContainer = new LinearLayout(context, attrs);
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MyDotsView);
        // The arguments 0 to 4 are positions in the R.styleable.MyDotsView array. Spacing is read
        // first because height and width use it as their default.
        dotSpacing = (int) a.getDimension(
                0,
                dotSpacing);
        focusedColor = a.getColor(
                3,
                getResources().getColor(R.color.bg_color));
        normalColor = a.getColor(
                4,
                getResources().getColor(R.color.white));
        // Example: if only spacing is set to 8 px, height and width both resolve to 8 px.
        dotHeight = (int) a.getDimension(
                1,
                dotSpacing);
        dotWidth = (int) a.getDimension(
                2,
                dotSpacing);
        a.recycle();
        LayoutParams dotParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        addView(dotContainer, dotParams);
    }

    /**
     * 清除所有圆点
     */
    public void setViewTab(int mDotsCount){
        //清除聚点
        clearDots(mDotsCount);
    }

    /**
     * 设置总数点
     */
    public void populateDots(Context context, int dotsCount) {
        // Old dots are removed so that a repeated call replaces the row instead of appending to
        // it.
        if (dotContainer != null && dotContainer.getChildCount() > 0) {
            dotContainer.removeAllViews();
        }

        // A fresh list is built on every call, and setCurrentDot later walks this list.
        dotViews = new ArrayList<View>();
        for (int i = 0; i < dotsCount; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            params.height = dotHeight;
            params.width = dotWidth;
            // Only a left margin is set, so the first dot is also inset. Example: three dots of
            // width w with spacing s take 3s + 3w.
            params.setMargins(dotSpacing, 0, 0, 0);
            dot = new View(context);
            dotViews.add(dot);
            //第一个点聚焦，其它正常
            if (i == 0) {
                dotViews.get(0).setBackgroundResource(R.drawable.dot_focused);
                // The cast requires the drawable resource to inflate to a GradientDrawable.
                // setColor then replaces the resource's own fill with focusedColor.
                GradientDrawable shape = (GradientDrawable) dotViews.get(i).getBackground();
                shape.setColor(focusedColor);
            } else {
                dotViews.get(i).setBackgroundResource(R.drawable.dot_normal);
                GradientDrawable shape = (GradientDrawable) dotViews.get(i).getBackground();
                shape.setColor(normalColor);
            }
            dotContainer.addView(dotViews.get(i), params);
            requestLayout();
        }
    }
    /**
     * 设置当前点聚焦
     */
    public void setCurrentDot(int position) {
        // dotViews exists only after populateDots, so that call must come first.
        for (int i = 0; i < dotViews.size(); i++) {
            View view = dotViews.get(i);
            // If position is within 0..size-1, exactly one dot gets the focused look. Any other
            // value leaves every dot normal.
            if (position != i) {
                view.setBackgroundResource(R.drawable.dot_normal);
                // Background is both set and read through dotViews, so it does not fail after the
                // container has been cleared.
                GradientDrawable shape = (GradientDrawable) dotViews.get(i).getBackground();
                shape.setColor(normalColor);
            } else {
                view.setBackgroundResource(R.drawable.dot_focused);
                GradientDrawable shape = (GradientDrawable) dotViews.get(i).getBackground();
                shape.setColor(focusedColor);
            }
        }
        requestLayout();
    }
    /**
     * 清除聚点
     */
    private void clearDots(int mDotsCount) {
        // Only the container is emptied; the dotViews list keeps its entries.
        dotContainer.removeAllViews();
        for (int i = 0; i < mDotsCount; i++) {

        }
        requestLayout();
    }
}
