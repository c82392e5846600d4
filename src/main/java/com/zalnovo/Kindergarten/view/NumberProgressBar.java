/*
 * setProgress clamps and stores the value, then asks for a redraw. onDraw lays out three pieces
 * left to right on the vertical centre line: the reached bar, the percent text and the unreached
 * bar. onMeasure takes the full given width and asks for the taller of bar and text plus padding.
 */
package com.zalnovo.Kindergarten.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 带百分比数字的横向进度条：已完成部分、"xx%"文字、未完成部分依次排开。Progress runs from 0 to 100.
 */
public class NumberProgressBar extends View {
	private static final int MAX = 100;
	private static final int REACHED_COLOR = 0xFFFF8A00;
	private static final int UNREACHED_COLOR = 0xFFCCCCCC;
	private final Paint reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * The 2dp bar thickness in pixels.
	 */
	private final float barHeight;
	/**
	 * A 3dp gap on each side of the text.
	 */
	private final float textOffset;
	private int progress = 0;

	public NumberProgressBar(Context context) {
		this(context, null);
	}

	public NumberProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NumberProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		float density = getResources().getDisplayMetrics().density;
		barHeight = 2 * density;
		textOffset = 3 * density;
		reachedPaint.setColor(REACHED_COLOR);
		unreachedPaint.setColor(UNREACHED_COLOR);
		textPaint.setColor(REACHED_COLOR);
		textPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
	}

	/**
	 * Values outside 0..100 are clamped.
	 */
	public void setProgress(int progress) {
		this.progress = Math.max(0, Math.min(MAX, progress));
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Text height comes from the font metrics, descent minus the negative ascent.
		int wantedHeight = (int) (Math.max(barHeight, textPaint.descent() - textPaint.ascent())
				+ getPaddingTop() + getPaddingBottom());
		// resolveSize respects an exact or smaller maximum height from the parent.
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(wantedHeight, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		String text = progress + "%";
		float textWidth = textPaint.measureText(text);
		float left = getPaddingLeft();
		float right = getWidth() - getPaddingRight();
		// Room left for the bar after reserving the text width and both gaps, so at 100% the text
		// still ends at the right edge. For example, 300 px wide with 30 px of text and 6 px gaps
		// gives 258 px of bar.
		float barWidth = right - left - textWidth - 2 * textOffset;
		float centerY = getHeight() / 2f;
		float reachedEnd = left + barWidth * progress / MAX;
		if (progress > 0) {
			canvas.drawRect(left, centerY - barHeight / 2, reachedEnd, centerY + barHeight / 2, reachedPaint);
		}
		// At 0% the text starts at the left padding with no gap before it.
		float textStart = progress > 0 ? reachedEnd + textOffset : left;
		// Centres the text vertically: ascent is negative, so this moves the baseline down by half
		// the glyph height.
		float textY = centerY - (textPaint.descent() + textPaint.ascent()) / 2;
		canvas.drawText(text, textStart, textY, textPaint);
		float unreachedStart = textStart + textWidth + textOffset;
		// The unreached segment is skipped once the text reaches the right edge, as at 100%.
		if (unreachedStart < right) {
			canvas.drawRect(unreachedStart, centerY - barHeight / 2, right, centerY + barHeight / 2, unreachedPaint);
		}
	}
}
