/*
 * Lays out one view per adapter item as tags that flow left to right and wrap onto new lines. Any
 * change or invalidation of the adapter's data rebuilds every tag view, links each tag's click to
 * the listener with the tag's adapter position, shows or hides the parent view, and asks for a new
 * layout. onMeasure and onLayout use the same wrap rule and the same spacing between tags and
 * between lines, so the lines that are measured are the lines that get placed.
 */
package com.zalnovo.Kindergarten.view.tagcloud;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * 标签云：标签由adapter生成，从左到右排列，一行放不下时换行。
 * The parent view given to setParentView is shown only while there are tags.
 */
public class TagCloudLayout extends ViewGroup {
	/** gap between tags, in pixels (5dp) */
	private final int spacing;
	private ListAdapter adapter;
	private OnTagClickListener tagClickListener;
	private View parentView;
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			rebuildTags();
		}

		@Override
		public void onInvalidated() {
			rebuildTags();
		}
	};

	public TagCloudLayout(Context context) {
		this(context, null);
	}

	public TagCloudLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		spacing = (int) (5 * getResources().getDisplayMetrics().density);
	}

	/**
	 * 标签区域的外层布局，无标签时隐藏
	 */
	public void setParentView(View parentView) {
		this.parentView = parentView;
	}

	public void setAdapter(ListAdapter adapter) {
		// The old adapter is unregistered first, so its later changes stop rebuilding this layout.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		// The tags are rebuilt at once, so passing null clears them and hides the parent view.
		rebuildTags();
	}

	public void setItemClickListener(OnTagClickListener listener) {
		this.tagClickListener = listener;
	}

	private void rebuildTags() {
		removeAllViews();
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			// Passing null as the convert view makes the adapter build a fresh view every time;
			// the old tags were removed just above.
			View tag = adapter.getView(i, null, this);
			final int index = i;
			tag.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener is read at click time, so a listener set after the tags were
					// built still gets the clicks.
					if (tagClickListener != null) {
						tagClickListener.onTagClick(index);
					}
				}
			});
			addView(tag);
		}
		if (parentView != null) {
			parentView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
		}
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		// With no width limit the wrap test never passes, and all tags share one line.
		int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: widthSize - getPaddingLeft() - getPaddingRight();
		int lineWidth = 0;
		int lineHeight = 0;
		int totalHeight = 0;
		int widest = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			int cw = child.getMeasuredWidth();
			int ch = child.getMeasuredHeight();
			// The check that lineWidth > 0 keeps a tag wider than maxWidth alone on its line
			// instead of wrapping before it. For example, with maxWidth 100, spacing 5 and widths
			// 40, 40 and 30, the line grows to 40, then 40+5+40=85, then 85+5+30=120 > 100 wraps;
			// widest ends at 85 and the height is both line heights plus one spacing.
			if (lineWidth > 0 && lineWidth + spacing + cw > maxWidth) {
				// wrap to a new line
				widest = Math.max(widest, lineWidth);
				totalHeight += lineHeight + spacing;
				lineWidth = cw;
				lineHeight = ch;
			} else {
				lineWidth += (lineWidth > 0 ? spacing : 0) + cw;
				lineHeight = Math.max(lineHeight, ch);
			}
		}
		// This closes the last line, which the loop never wraps.
		widest = Math.max(widest, lineWidth);
		totalHeight += lineHeight;
		int width = widthMode == MeasureSpec.EXACTLY ? widthSize
				: resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
		int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int maxRight = r - l - getPaddingRight();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int cw = child.getMeasuredWidth();
			int ch = child.getMeasuredHeight();
			// This is the same test as in onMeasure: x already includes the spacing after the
			// previous tag, so x + cw > maxRight matches lineWidth + spacing + cw > maxWidth.
			if (x > getPaddingLeft() && x + cw > maxRight) {
				x = getPaddingLeft();
				y += lineHeight + spacing;
				lineHeight = 0;
			}
			child.layout(x, y, x + cw, y + ch);
			x += cw + spacing;
			lineHeight = Math.max(lineHeight, ch);
		}
	}

	/**
	 * 标签点击，index为标签在adapter中的位置
	 */
	public interface OnTagClickListener {
		void onTagClick(int index);
	}
}
