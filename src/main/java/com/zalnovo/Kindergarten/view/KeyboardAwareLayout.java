/*
 * LinearLayout that reports, on every measure pass, whether the soft keyboard seems open by
 * comparing the height offered to it with the usable screen height.
 */
package com.zalnovo.Kindergarten.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.zalnovo.Kindergarten.util.AppUtils;

public class KeyboardAwareLayout extends LinearLayout {

	private KeyboardListener keyboardListener;

	public KeyboardAwareLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KeyboardAwareLayout(Context context) {
		super(context);
	}

	public void setListener(KeyboardListener listener) {
		this.keyboardListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int proposedheight = View.MeasureSpec.getSize(heightMeasureSpec);
		final Rect rect = new Rect();
		final Activity activity = (Activity) getContext();
		activity.getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(rect);
		final int statusBarHeight = rect.top;
		int windowHeight = activity.getWindowManager().getDefaultDisplay()
				.getHeight();
		// Height taken from the layout below the status bar. Example: a 1920 display, a 72 status
		// bar and a proposed 1848 give 0, reported hidden; a proposed 1000 gives 848, above 128,
		// reported visible with 848. The context must be an Activity.
		int diff = (windowHeight - statusBarHeight) - proposedheight;
		AppUtils.log("diff", "diff==" + diff);

		if (keyboardListener != null) {
			keyboardListener.onKeyboardChanged(diff > 128, diff);
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public interface KeyboardListener {
		abstract void onKeyboardChanged(boolean visible, int keyboardHeight);
	}
}
