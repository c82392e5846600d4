/*
 * EditText that, on press and on every move, asks its parent chain not to intercept touch events,
 * so a scrolling container does not take over a drag that starts inside the field. A finger lift
 * adds nothing, and every event still reaches the normal EditText handling.
 */
package com.zalnovo.Kindergarten.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * @ClassName:InterceptingEditText 
 * @Description:EditText Touch时，不允许父控件截流事件
 */

public class InterceptingEditText extends EditText {
	public InterceptingEditText(Context context) {
		super(context);
	}

	public InterceptingEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InterceptingEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			getParent().requestDisallowInterceptTouchEvent(true);
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			getParent().requestDisallowInterceptTouchEvent(true);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
		}

		return super.onTouchEvent(event);
	}
}
