/*
 * The 27 labels share the view's height equally. onDraw paints each label in its slot, and
 * dispatchTouchEvent maps the finger's y to the same slot. choose and touching carry the touch
 * state between the two: touching tints the background, and choose colours the current letter and
 * stops the listener firing twice for one letter.
 */
package com.zalnovo.Kindergarten.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 右侧字母索引条："#"和A-Z自上而下排列，手指按下或滑过时回调当前字母。
 */
public class MyLetterListView extends View {
	private static final String[] LETTERS = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
			"M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private LetterChangeListener letterChangeListener;
	/** index of the letter under the finger, -1 when not touched */
	private int choose = -1;
	/**
	 * True from down until up or cancel; onDraw tints the background while it is set.
	 */
	private boolean touching = false;

	public MyLetterListView(Context context) {
		this(context, null);
	}

	public MyLetterListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MyLetterListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		// 12sp in pixels, so the size follows the user's font scale.
		paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setOnTouchingLetterChangedListener(LetterChangeListener listener) {
		this.letterChangeListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (touching) {
			canvas.drawColor(0x40000000);
		}
		int width = getWidth();
		// E.g. a height of 540 px gives 20 px per letter.
		float singleHeight = (float) getHeight() / LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? 0xFF3399FF : Color.GRAY);
			// Centres each letter horizontally.
			float x = (width - paint.measureText(LETTERS[i])) / 2;
			// The baseline sits at the bottom of slot i: with 20 px slots, letter 0 is at y = 20
			// and letter 1 at 40.
			float y = singleHeight * i + singleHeight;
			canvas.drawText(LETTERS[i], x, y, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getActionMasked();
		// e.g. height 540 with 27 letters: y = 100 is letter 5, "E"
		final int index = (int) (event.getY() / getHeight() * LETTERS.length);
		switch (action) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			touching = true;
			// Fires only when the finger enters a new slot. An index outside 0..26, from dragging
			// past either end, is ignored.
			if (index != choose && index >= 0 && index < LETTERS.length) {
				choose = index;
				if (letterChangeListener != null) {
					letterChangeListener.onTouchingLetterChanged(LETTERS[index]);
				}
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			touching = false;
			// Clearing choose lets the same letter fire again on the next touch.
			choose = -1;
			invalidate();
			break;
		default:
			break;
		}
		// Consuming every event, including the down, keeps the move and up events of the gesture
		// coming to this view.
		return true;
	}

	/**
	 * 当前字母变化时回调
	 */
	public interface LetterChangeListener {
		void onTouchingLetterChanged(String s);
	}
}
