/*
 * Circular play and progress button. Clicks step a PRE_START, RUNNING, PAUSE state machine and
 * report start or replay through ProgressListener, while setProgress drives it to RUNNING or, at
 * max, COMPLETELY. Geometry is computed in onSizeChanged from the view size and a 1sp stroke, and
 * onDraw draws an outline circle and a progress wedge only while RUNNING.
 */
package com.zalnovo.Kindergarten.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class PlayButton extends View implements View.OnClickListener {

	private static final int FULL_CIRCLE = 360;
	private static final int DEFAULT_MAX = 100;

	private int width, height, radius;
	private int arcRadius, strokeWidth;

	private Paint fillPaint, strokePaint;
	private RectF arcBounds;

	private Path trianglePath;

	private int max = DEFAULT_MAX;
	private int progress;

	private ProgressListener progressListener;

	public enum PlayState {
		PRE_START, RUNNING, PAUSE, COMPLETELY,
	}

	private PlayState state = PlayState.PRE_START;

	public PlayButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initPaints();
		initAttributes(context, attrs, defStyle);
	}

	private void initAttributes(Context context, AttributeSet attrs,
			int defStyle) {

	}

	public PlayButton(Context context) {
		this(context, null);
	}

	public PlayButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void initPaints() {
		// 1sp in pixels, truncated: with a scaled density of 2.75 this gives 2.
		strokeWidth = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, 1, getResources()
						.getDisplayMetrics());

		strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		strokePaint.setColor(Color.WHITE);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(strokeWidth);

		fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		fillPaint.setColor(Color.WHITE);
		fillPaint.setStyle(Paint.Style.FILL);

		// The view handles its own clicks, so a later setOnClickListener call would replace this
		// state handling.
		setOnClickListener(this);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldW, int oldH) {
		super.onSizeChanged(w, h, oldW, oldH);
		width = w;
		height = h;
		// The radius leaves room for the stroke and the arc sits two strokes further in, clear of
		// the outline; e.g. 100x80 with stroke 2 gives radius 38 and arcRadius 34.
		radius = Math.min(w, h) / 2 - strokeWidth;
		arcRadius = radius - 2 * strokeWidth;

		arcBounds = new RectF(width / 2 - arcRadius, height / 2 - arcRadius,
				width / 2 + arcRadius, height / 2 + arcRadius);

		int triangleSize = radius / 3;

		trianglePath = new Path();
		trianglePath.moveTo(w / 2 - triangleSize / 2, w / 2 - triangleSize);
		trianglePath.lineTo(w / 2 + triangleSize + triangleSize / 2, h / 2);
		trianglePath.lineTo(w / 2 - triangleSize / 2, w / 2 + triangleSize);
		trianglePath.close();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (state == PlayState.RUNNING) {
			canvas.drawCircle(width / 2, height / 2, radius, strokePaint);
			// The sweep starts at the top (-90 degrees) and grows clockwise to the centre:
			// progress 25 of max 100 gives a 90 degree wedge.
			canvas.drawArc(arcBounds, -90, FULL_CIRCLE
					* (progress * 1.0f / max), true, fillPaint);
		}
	}

	@Override
	public void onClick(View v) {
		switch (state) {
		case PRE_START:
			state = PlayState.RUNNING;
			if (progressListener != null)
				progressListener.onStart();
			break;

		case RUNNING:
			state = PlayState.PAUSE;
			break;

		case PAUSE:
			state = PlayState.RUNNING;
			break;

		// COMPLETELY only notifies the listener and keeps its state until setProgress changes it.
		case COMPLETELY:
			if (progressListener != null)
				progressListener.onReplay();
			break;
		}
	}

	public static abstract class ProgressListener {
		public abstract void onStart();

		public void onProgress(int progress) {
		}

		public void onCompleted() {
		}

		public void onReplay() {
		}
	}

	public void setMax(int max) {
		this.max = max;
	}

	public void setProgress(int progress) {
		this.progress = progress;

		// Any update forces RUNNING, even from PAUSE, before the max check; onCompleted fires on
		// every call with progress at or above max.
		if (state != PlayState.RUNNING) {
			state = PlayState.RUNNING;
		}
		if (this.progress >= max) {
			state = PlayState.COMPLETELY;
			if (progressListener != null)
				progressListener.onCompleted();
		}

		invalidate();
	}

	public void setOnProgressClickListener(ProgressListener l) {
		this.progressListener = l;
	}
}
