/*
 * A vertical LinearLayout that builds its title TextView and Button in code, both hidden until
 * show is called. EmptyViewHelper adds one under its empty-state view and calls show each time
 * that state is displayed.
 */
package com.zalnovo.Kindergarten.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 空白页的标题和操作按钮，放在空数据提示的图片和文字下面。
 * An empty title or button text hides that part.
 */
public class BlankView extends LinearLayout {
	private final TextView titleView;
	private final Button actionButton;
	private BlankViewListener actionListener;

	public BlankView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		// 10dp in pixels, e.g. 30 px at density 3. It is used as the padding and as the gap above
		// the button.
		int padding = (int) (10 * getResources().getDisplayMetrics().density);
		setPadding(padding, padding, padding, padding);

		titleView = new TextView(context);
		titleView.setGravity(Gravity.CENTER);
		titleView.setVisibility(View.GONE);
		addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		actionButton = new Button(context);
		actionButton.setVisibility(View.GONE);
		// The click listener is set once and reads actionListener at tap time, so show can swap
		// the callback without registering again.
		actionButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (actionListener != null) {
					actionListener.onClick();
				}
			}
		});
		LayoutParams buttonParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		buttonParams.topMargin = padding;
		addView(actionButton, buttonParams);
	}

	/**
	 * @param listener called when the button is tapped
	 */
	void show(String title, String buttonText, BlankViewListener listener) {
		// Each call replaces both texts, their visibility and the listener.
		titleView.setText(title);
		titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
		actionButton.setText(buttonText);
		actionButton.setVisibility(TextUtils.isEmpty(buttonText) ? View.GONE : View.VISIBLE);
		// With a null listener the button does nothing when tapped.
		actionListener = listener;
	}

	/**
	 * 空白页上的点击
	 */
	public interface BlankViewListener {
		void onClick();
	}
}
