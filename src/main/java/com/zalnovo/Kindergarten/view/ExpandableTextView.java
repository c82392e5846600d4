/*
 * A single click listener toggles between collapse and expand, and the expanded flag records which
 * state was last applied. The constructor starts collapsed, so text set later shows at most three
 * lines ending in an ellipsis.
 */
package com.zalnovo.Kindergarten.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 可展开的文字：默认最多显示3行，点击展开全文，再点收起。
 */
public class ExpandableTextView extends TextView {
	private static final int COLLAPSED_LINES = 3;
	private boolean expanded = false;

	public ExpandableTextView(Context context) {
		this(context, null);
	}

	public ExpandableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		collapse();
		// The view sets its own click listener, so any setOnClickListener called later replaces
		// the toggle.
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (expanded) {
					collapse();
				} else {
					expand();
				}
			}
		});
	}

	private void expand() {
		expanded = true;
		// Ellipsize is cleared together with the line limit so that expanded text isn't cut.
		setEllipsize(null);
		setMaxLines(Integer.MAX_VALUE);
	}

	private void collapse() {
		expanded = false;
		setEllipsize(TextUtils.TruncateAt.END);
		setMaxLines(COLLAPSED_LINES);
	}
}
