package com.zalnovo.Kindergarten.view.classphoto;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * 头像/班级照片裁剪：图片可缩放拖动，中间正方形框内的部分由clip()裁出。
 * The square spans the width less the horizontal padding on each side and is centred vertically;
 * the picture always covers it.
 */
public class ClipImageLayout extends RelativeLayout {
	private final ClipZoomImageView zoomImageView;
	private final ClipBorderView borderView;
	/** pixels between the square and the left and right edges */
	private int horizontalPadding;

	public ClipImageLayout(Context context) {
		this(context, null);
	}

	public ClipImageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		horizontalPadding = (int) (20 * getResources().getDisplayMetrics().density);
		zoomImageView = new ClipZoomImageView(context);
		borderView = new ClipBorderView(context);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(zoomImageView, lp);
		addView(borderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * 设置裁剪框左右边距（像素）
	 */
	public void setHorizontalPadding(int padding) {
		this.horizontalPadding = padding;
		zoomImageView.resetMatrix();
		borderView.invalidate();
	}

	/**
	 * 显示本地图片。The file is decoded at a size near the screen width; an unreadable file shows
	 * nothing.
	 */
	public void setImageDrawable(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int target = getResources().getDisplayMetrics().widthPixels;
		int sample = 1;
		// e.g. a 4000 wide photo on a 1080 screen: sample 2 gives 2000, which is still >= 1080
		while (options.outWidth / (sample * 2) >= target && options.outHeight / (sample * 2) >= target) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		zoomImageView.setImageBitmap(bitmap);
	}

	/**
	 * 裁出框内图片；null when no picture is shown or the layout has no size yet.
	 */
	public Bitmap clip() {
		RectF square = getClipRect();
		if (zoomImageView.getDrawable() == null || square.width() <= 0 || square.height() <= 0) {
			return null;
		}
		Bitmap full = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(full);
		zoomImageView.draw(canvas);
		// a layout lower than the square keeps only the part on screen
		int left = Math.max(0, (int) square.left);
		int top = Math.max(0, (int) square.top);
		int width = Math.min(full.getWidth() - left, (int) square.width());
		int height = Math.min(full.getHeight() - top, (int) square.height());
		if (width <= 0 || height <= 0) {
			full.recycle();
			return null;
		}
		Bitmap result = Bitmap.createBitmap(full, left, top, width, height);
		if (result != full) {
			full.recycle();
		}
		return result;
	}

	RectF getClipRect() {
		float size = getWidth() - 2 * horizontalPadding;
		float top = (getHeight() - size) / 2;
		return new RectF(horizontalPadding, top, horizontalPadding + size, top + size);
	}

	/**
	 * 可缩放拖动的图片，始终覆盖裁剪框
	 */
	private class ClipZoomImageView extends ImageView {
		private static final float MAX_SCALE = 4.0f;
		private final Matrix matrix = new Matrix();
		private final float[] values = new float[9];
		private final ScaleGestureDetector scaleDetector;
		/** smallest scale at which the picture covers the square */
		private float minScale = 1f;
		private float lastX, lastY;
		private int lastPointerCount;

		ClipZoomImageView(Context context) {
			super(context);
			setScaleType(ScaleType.MATRIX);
			scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
				@Override
				public boolean onScale(ScaleGestureDetector detector) {
					float scale = getScale();
					float factor = detector.getScaleFactor();
					// keep within minScale..MAX_SCALE
					if (scale * factor < minScale) {
						factor = minScale / scale;
					} else if (scale * factor > MAX_SCALE) {
						factor = MAX_SCALE / scale;
					}
					matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
					checkBounds();
					setImageMatrix(matrix);
					return true;
				}
			});
		}

		@Override
		public void setImageBitmap(Bitmap bm) {
			super.setImageBitmap(bm);
			resetMatrix();
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			super.onSizeChanged(w, h, oldw, oldh);
			resetMatrix();
		}

		/**
		 * Centre the picture over the square at the smallest scale that covers it.
		 */
		void resetMatrix() {
			Drawable d = getDrawable();
			if (d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
				return;
			}
			RectF square = getClipRect();
			int dw = d.getIntrinsicWidth();
			int dh = d.getIntrinsicHeight();
			minScale = Math.max(square.width() / dw, square.height() / dh);
			matrix.reset();
			matrix.postScale(minScale, minScale);
			matrix.postTranslate((getWidth() - dw * minScale) / 2, (getHeight() - dh * minScale) / 2);
			setImageMatrix(matrix);
		}

		float getScale() {
			matrix.getValues(values);
			return values[Matrix.MSCALE_X];
		}

		/**
		 * Moves the picture back so no edge of the square is left uncovered.
		 */
		void checkBounds() {
			Drawable d = getDrawable();
			if (d == null) {
				return;
			}
			RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			matrix.mapRect(rect);
			RectF square = getClipRect();
			float dx = 0, dy = 0;
			if (rect.left > square.left) {
				dx = square.left - rect.left;
			} else if (rect.right < square.right) {
				dx = square.right - rect.right;
			}
			if (rect.top > square.top) {
				dy = square.top - rect.top;
			} else if (rect.bottom < square.bottom) {
				dy = square.bottom - rect.bottom;
			}
			matrix.postTranslate(dx, dy);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			if (getDrawable() == null) {
				return false;
			}
			scaleDetector.onTouchEvent(event);
			// drag with the centre of all fingers
			float x = 0, y = 0;
			int count = event.getPointerCount();
			for (int i = 0; i < count; i++) {
				x += event.getX(i);
				y += event.getY(i);
			}
			x /= count;
			y /= count;
			if (count != lastPointerCount) {
				lastX = x;
				lastY = y;
				lastPointerCount = count;
			}
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_MOVE:
				if (!scaleDetector.isInProgress()) {
					matrix.postTranslate(x - lastX, y - lastY);
					checkBounds();
					setImageMatrix(matrix);
				}
				lastX = x;
				lastY = y;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				lastPointerCount = 0;
				break;
			default:
				break;
			}
			return true;
		}
	}

	/**
	 * 裁剪框：框外半透明遮罩，框线白色
	 */
	private class ClipBorderView extends View {
		private final Paint maskPaint = new Paint();
		private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		ClipBorderView(Context context) {
			super(context);
			maskPaint.setColor(0xAA000000);
			borderPaint.setColor(Color.WHITE);
			borderPaint.setStyle(Paint.Style.STROKE);
			borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			RectF square = getClipRect();
			int w = getWidth();
			int h = getHeight();
			canvas.drawRect(0, 0, w, square.top, maskPaint);
			canvas.drawRect(0, square.bottom, w, h, maskPaint);
			canvas.drawRect(0, square.top, square.left, square.bottom, maskPaint);
			canvas.drawRect(square.right, square.top, w, square.bottom, maskPaint);
			canvas.drawRect(square, borderPaint);
		}
	}
}
