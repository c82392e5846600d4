/*
 * RelativeLayout that detects the soft keyboard by comparing the heights it is offered while
 * keeping its own height fixed. The first non-zero height seen in onSizeChanged becomes the full
 * height. onMeasure logs every offered height and then measures at that full height. onLayout
 * compares the first and last logged heights, fires the listener callbacks and clears the log.
 */
package com.zalnovo.Kindergarten.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.zalnovo.Kindergarten.util.AppUtils;

import java.util.ArrayList;

public class ResizeLayout extends RelativeLayout {

	private static final String TAG = "ResizeLayout";

	/**
	 * This stays zero until onSizeChanged reports a non-zero height, and while it is zero
	 * onMeasure passes the incoming spec through unchanged.
	 */
	private int mMaxParentHeight = 0;
	// 高度缓存
	private ArrayList<Integer> heightHistory = new ArrayList<Integer>();

	private int statusBarHeight;

	private Context context;

	private OnResizeListener onResizeListener;

	public interface OnResizeListener {
		void onSoftClose(int softHeight);

		void onSoftPop(int softHeight);

		/**
		 * 软键盘变化
		 * 
		 * @param softHeight
		 *            软键盘变化高度
		 */
		void onSoftHeightChanged(int softHeight);
	}

	public ResizeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		statusBarHeight = 0;
		this.context = context;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		AppUtils.logDebug("ResizeLayout==onSizeChanged");
		if (mMaxParentHeight == 0) {
			mMaxParentHeight = h;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int measureHeight = measureSize(heightMeasureSpec);
		AppUtils.logDebug("ResizeLayout==measureHeight==" + measureHeight);
		statusBarHeight = getStatusBarHeight();
		AppUtils.logDebug("ResizeLayout==stateHeight==" + statusBarHeight);
		heightHistory.add(measureHeight);
		if (mMaxParentHeight != 0) {
			int mode = MeasureSpec.getMode(heightMeasureSpec);
			// Keeps the requested mode but replaces the size with the full height, so the content
			// does not shrink when a smaller height is offered.
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(mMaxParentHeight,mode);
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// A single measure before a layout is discarded without callbacks. Example: full height
		// 1800, status bar 60, and a log of 1860 then 1000 gives softHeight 800 and onSoftPop. A
		// last height of 1800 gives softHeight 0 and onSoftClose. onSoftHeightChanged fires
		// whenever two or more heights were logged.
		if (heightHistory.size() >= 2) {
			int oldh = heightHistory.get(0);
			int newh = heightHistory.get(heightHistory.size() - 1);
			int softHeight = mMaxParentHeight - newh;
			AppUtils.logDebug(TAG + "==oldh==" + oldh);
			AppUtils.logDebug(TAG + "==newh==" + newh);
			AppUtils.logDebug(TAG + "==mMaxParentHeight==" + mMaxParentHeight);
			if (oldh == mMaxParentHeight + statusBarHeight) {
				if (onResizeListener != null) {
					AppUtils.logDebug(TAG + "==" + "OnSoftPop");
					onResizeListener.onSoftPop(softHeight);
				}
			} else if (newh == mMaxParentHeight) {
				if (onResizeListener != null) {
					AppUtils.logDebug(TAG + "==" + "OnSoftClose");
					onResizeListener.onSoftClose(softHeight);
				}
			}
			if (onResizeListener != null) {
				AppUtils.logDebug(TAG + "==" + "softHeight=" + softHeight);
				onResizeListener.onSoftHeightChanged(softHeight);
			}
			heightHistory.clear();
		} else {
			heightHistory.clear();
		}
	}

	private int measureSize(int measureSpec) {
		int mode = MeasureSpec.getMode(measureSpec);// 获取测量模式
		int size = MeasureSpec.getSize(measureSpec);// 获取大小
		switch (mode) {
		case MeasureSpec.EXACTLY:
			break;
		case MeasureSpec.AT_MOST:
			break;
		// UNSPECIFIED carries no usable size, so it is logged as 0.
		case MeasureSpec.UNSPECIFIED:
			size = 0;
			break;
		}
		return size;
	}

	public void setOnResizeListener(OnResizeListener l) {
		onResizeListener = l;
	}

	/**
	 * Reads the platform's status_bar_height dimension and returns 0 when the resource is not
	 * found.
	 */
	private int getStatusBarHeight() {
		int statusBarHeight = 0;
		int resourceId = this.getResources().getIdentifier(
				"status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			statusBarHeight = context.getResources()
					.getDimensionPixelSize(resourceId);
		}
		return statusBarHeight;
	}
}
