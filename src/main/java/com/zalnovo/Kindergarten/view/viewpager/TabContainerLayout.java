/*
 * A horizontal LinearLayout built in code with no XML attributes, styled only by the given theme
 * attribute.
 */
package com.zalnovo.Kindergarten.view.viewpager;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * 标签栏的横向容器，样式取自主题属性defStyleAttr
 */
class TabContainerLayout extends LinearLayout {

    TabContainerLayout(Context context, int defStyleAttr) {
        super(context, null, defStyleAttr);
        setOrientation(HORIZONTAL);
    }
}
