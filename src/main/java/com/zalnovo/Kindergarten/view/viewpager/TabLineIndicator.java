/*
 * A horizontally scrollable row of tabs. Each tab is inflated with a title, a badge icon, a right
 * icon and a line. setTabs rebuilds the row from TabModel items, keeps currentItem within range
 * and selects it. Selecting marks one tab view selected and posts a runnable to scroll it into
 * view. That runnable is posted again on attach and removed on detach. A click reads the position
 * from the title's tag, selects that tab, then notifies the listener.
 */
package com.zalnovo.Kindergarten.view.viewpager;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.util.CommonUtils;
import com.zalnovo.Kindergarten.model.TabModel;

import java.util.List;

public class TabLineIndicator extends HorizontalScrollView{
    /**
     * Kept for the pixel-to-sp conversion in addTab.
     */
    private Context context;
    /*属性*/
    private int textColor;
    private int textSize;
    private static final String emptyTitle = "";
    private int tabHeight;
    /**
     * When the attribute is absent this becomes -1, which as a layout width equals
     * ViewGroup.LayoutParams.MATCH_PARENT.
     */
    private int lineWidth;
    /**
     * Survives setTabs calls and is clamped there when the new list is shorter.
     */
    int currentItem;
    private int tabWidth;
    /*布局+样式*/
    private TabContainerLayout tabContainer;
    private RelativeLayout.LayoutParams lineLayoutParams;
    /**
     * The pending scroll, kept so it can be cancelled or posted again.
     */
    Runnable scrollRunnable;
    /*监听*/
    TabSelectedListener tabSelectedListener;
    /*各种标记*/
    private boolean useDefaultTextColor = true;
    private boolean equalWidthTabs = true;

    public TabLineIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }
    public TabLineIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }
    public TabLineIndicator(Context context) {
        this(context, null);
        this.context = context;
    }

    /**
     * 属性初始化
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        this.context = context;
        Resources resources = getResources();
        int defaultLineWidth = (int) resources.getDimension(R.dimen.default_line_width);
        int defaultTabHeight = (int) resources.getDimension(R.dimen.default_tab_height);
        int defaultTextSize  = (int) resources.getDimension(R.dimen.common_content_size);
        // Load defaults from resources
        final TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.TabLineIndicator);
        // Retrieve styles attributes
        lineWidth = (int) a.getDimension(2,
                        -1);
        tabHeight = (int) a.getDimension(3,
                                        defaultTabHeight);
        textColor = a.getColor(0,
                                    resources.getColor(R.color.grey_text));
        // Read as whole pixels; addTab converts the value to sp before applying it.
        textSize = a.getDimensionPixelOffset(1,
                                            defaultTextSize);
        useDefaultTextColor = a.getBoolean(4,
                                            true);
        equalWidthTabs = a.getBoolean(5,
                                            true);
        a.recycle();

        setHorizontalScrollBarEnabled(false);

        tabContainer = new TabContainerLayout(context, R.attr.vpiTabIndicatorStyle);
        // The container is the scroll view's only child. It takes its natural width so it can be
        // wider than the viewport.
        addView(tabContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 设置tab监听
     */
    public void setOnTabSelectedListener(TabSelectedListener listener) {
        tabSelectedListener = listener;
    }
    /**
     * tab点击事件监听
     */
    private final OnClickListener tabClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // 位置保存在标题控件的tag中
            int mPosition = (Integer) v.findViewById(R.id.tab_title).getTag();
            // The tab is selected before the callback, so the listener already sees currentItem
            // updated.
            setCurrentItem(mPosition);
            //回调
            if (tabSelectedListener != null) {
                tabSelectedListener.onTabSelected(mPosition);
            }
        }
    };

    /**
     * 测量tab宽度
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // The viewport is filled only for an exact width. With an AT_MOST width the tabs keep
        // their natural widths.
        boolean isFilledViewport = widthMode == MeasureSpec.EXACTLY;
        setFillViewport(isFilledViewport);

        final int childCount = tabContainer.getChildCount();
        // Example with a 1000 px width: more than two tabs gives 400, exactly two gives 500, and
        // otherwise the value is -1.
        if (childCount > 1 && (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST)) {
            if (childCount > 2) {
                tabWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) * 0.4f);
            } else {
                tabWidth = MeasureSpec.getSize(widthMeasureSpec) / 2;
            }
        } else {
            tabWidth = -1;
        }
        final int oldWidth = getMeasuredWidth();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int newWidth = getMeasuredWidth();

        // When the width changes while filling the viewport, the current tab is selected again so
        // it is scrolled to with the new tab positions.
        if (isFilledViewport && oldWidth != newWidth) {
            setCurrentItem(currentItem);
        }
    }

    /**
     * 滑动到当前条目
     */
    private void scrollToTab(int position) {
        final View tabView = tabContainer.getChildAt(position);
        // Any earlier pending scroll is cancelled so only the latest target is applied.
        if (scrollRunnable != null) {
            removeCallbacks(scrollRunnable);
        }
        scrollRunnable = new TabScrollRunnable(this, tabView);
        post(scrollRunnable);
    }
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (scrollRunnable != null) {
            // The last scheduled scroll is posted again after attach, so it runs once the view is
            // in a window.
            post(scrollRunnable);
        }
    }
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (scrollRunnable != null) {
            // Removing the runnable keeps it from running while the view is detached.
            removeCallbacks(scrollRunnable);
        }
    }

    /**
     * 添加条目
     */
    private void addTab(int position, CharSequence text, boolean isNewMessage) {

        // Inflated without a parent, so the root's XML layout params are not applied; addView
        // below supplies them.
        View tabView =  LayoutInflater.from(getContext())
                .inflate(R.layout.common_tab_item, null);
        tabView.setOnClickListener(tabClickListener);
        /*1.tab_title*/
        TextView tab_title = (TextView) tabView.findViewById(R.id.tab_title);
        tab_title.setText(text);
        // TextView.setTextSize(float) takes scaled pixels, so the pixel size is converted first.
        tab_title.setTextSize(CommonUtils.pxToSp(context, (float) textSize));
        // Unless the attribute turns off the default, the color from the inflated layout is kept.
        if (!useDefaultTextColor)
            tab_title.setTextColor(textColor);
        /*2.tab_icon*/
        ImageView tab_icon = (ImageView) tabView.findViewById(R.id.tab_icon);
        if (isNewMessage) {
            tab_icon.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the icon's space, so the title does not shift when the badge
            // toggles.
            tab_icon.setVisibility(View.INVISIBLE);
        }
        // The click listener reads this tag back as the tab position.
        tab_title.setTag(position);
        /*3.设置line长短*/
        RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        if(equalWidthTabs){
            // With equal-width tabs the line uses lineWidth; otherwise it wraps its content.
            lineParams = new RelativeLayout.LayoutParams(lineWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
        }
        RelativeLayout line = (RelativeLayout) tabView.findViewById(R.id.tab_line);
        // The line is centered horizontally within its tab.
        lineParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        line.setLayoutParams(lineParams);
        /*4.条目之间的分配比例*/
        if (equalWidthTabs){
            // 若均分为一体
            tabContainer.addView(tabView, new LinearLayout.LayoutParams(0, tabHeight, 1));
        }else{
            // Without equal widths, each tab takes its natural width at the fixed tab height.
            tabContainer.addView(tabView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, tabHeight));
        }
    }
    /**
     * 初始化列表条目
     */
    public void setViewTab(List<TabModel> attrList){
        // A null list is ignored here; setTabs itself would throw on it.
        if (attrList != null){
            setTabs(attrList);
        }
    }
    public void setViewTab(String[] str){
        setTabs(TabModel.getAttrs(str));
    }

    public void setTabs(List<TabModel> attrList) {

        // The row is rebuilt from scratch on every call.
        tabContainer.removeAllViews();

        int itemCount = attrList.size();
        for (int i = 0; i < itemCount; i++) {
            TabModel mobj = attrList.get(i);
            String tab_title = mobj.getTabTitle();
            if (tab_title == null) {
                tab_title = emptyTitle;
            }
            addTab(i, tab_title, mobj.isNewMessage());
        }
        /*当前条目超出条目数时修正*/
        if (currentItem >= itemCount && itemCount > 0) {
            // Example: currentItem 4 with three tabs becomes 2. With zero tabs currentItem is left
            // as is.
            currentItem = itemCount - 1;
        }
        // Selecting here marks the current tab and schedules a scroll to it.
        setCurrentItem(currentItem);

        // Re-layout
        requestLayout();
    }
    /**
     * 设置选择器条目
     */
    public void setCurrentItem(int item) {
        // The value is stored even when out of range; then no tab is selected and no scroll is
        // scheduled.
        this.currentItem = item;
        int tabCount = tabContainer.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            View tabView = tabContainer.getChildAt(i);
            boolean isSelected = (i == item);
            tabView.setSelected(isSelected);
            if (isSelected) {
                scrollToTab(item);
            }
        }
    }
    /**
     * 设置条目标题
     */
    public void setTabTitle(int position, String title) {
        CharSequence mTitle = title;
        // The position must name an existing tab, otherwise getChildAt returns null and the lookup
        // fails.
        View tabView = tabContainer.getChildAt(position);
        TextView tab_title = (TextView) tabView.findViewById(R.id.tab_title);
        tab_title.setText(mTitle);
    }
     /**
     * 设置条目图标是否可见
     */
    public void setTabIconVisible(int position, boolean isVisible) {
        ImageView tab_icon;
        // Same range rule as setTabTitle. INVISIBLE below keeps the layout from shifting.
        View tabView = tabContainer.getChildAt(position);
        tab_icon = (ImageView) tabView.findViewById(R.id.tab_icon);
        if (isVisible) {
            tab_icon.setVisibility(View.VISIBLE);
        } else {
            tab_icon.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * 设置条目右侧图标并显示
     */
    public void setRightIconResource(int position,int resId ){
        ImageView   right_icon;
        View tabView = tabContainer.getChildAt(position);
        right_icon=(ImageView)tabView.findViewById(R.id.right_icon);
        // The resource is set as the background, not the image, and the icon is made visible;
        // nothing in this class hides it again.
        right_icon.setBackgroundResource(resId);
        right_icon.setVisibility(View.VISIBLE);
    }
    /**
     * tab选择时监听
     */
    public interface TabSelectedListener {
        /**
         * 当tab被选中调用
         */
        public void onTabSelected(int position);
    }

}
