package com.zalnovo.Kindergarten.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

/**
 * 列表的空数据/出错/加载中提示，用StateViewManager的布局（view_empty、view_error、view_loading）。
 * Tapping the empty view calls the refresh listener, tapping the error view the retry listener;
 * the empty view's button calls the action listener (the refresh listener when none is set).
 * Listeners must be set before the first show, as the state views take them when first built.
 */
public class EmptyViewHelper extends StateViewManager {
	private final Context context;
	private BlankView.BlankViewListener refreshListener;
	private BlankView.BlankViewListener retryListener;
	private BlankView.BlankViewListener actionListener;
	/** title and button under the empty message; made by the first four-argument showEmpty */
	private BlankView blankView;
	/** -1: the state views stay centred */
	private int topMargin = -1;

	public EmptyViewHelper(Context context, AbsListView listView) {
		super(context, listView);
		this.context = context;
		setEmptyClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (refreshListener != null) {
					refreshListener.onClick();
				}
			}
		});
		setErrorClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (retryListener != null) {
					retryListener.onClick();
				}
			}
		});
	}

	/**
	 * 点击空数据提示时回调（重新加载）
	 */
	public void setOnRefreshListener(BlankView.BlankViewListener listener) {
		this.refreshListener = listener;
	}

	/**
	 * 点击出错提示时回调（重试）
	 */
	public void setOnRetryListener(BlankView.BlankViewListener listener) {
		this.retryListener = listener;
	}

	/**
	 * 点击空数据提示上的按钮时回调
	 */
	public void setOnActionListener(BlankView.BlankViewListener listener) {
		this.actionListener = listener;
	}

	/**
	 * 列表滑到底部时加载更多；only a LoadListView loads more, other lists ignore this.
	 */
	public void setOnLoadMoreListener(LoadListView.OnLoadListener listener) {
		if (getListView() instanceof LoadListView) {
			((LoadListView) getListView()).setInterface(listener);
		}
	}

	/**
	 * 提示区域距顶部的距离（像素），e.g. to stay below a header; the views are then top-aligned
	 * instead of centred.
	 */
	public void setTopMargin(int margin) {
		this.topMargin = margin;
		applyTopMargin();
	}

	/**
	 * 显示空数据提示
	 *
	 * @param imageRes   picture; -1 keeps the layout's own
	 * @param title      empty for none
	 * @param message    the text under the picture
	 * @param buttonText empty for no button
	 */
	public void showEmpty(int imageRes, String title, String message, String buttonText) {
		setEmptyImageRes(imageRes);
		setEmptyMessage(message);
		showEmpty();
		ViewGroup stateViews = (ViewGroup) getListView().getEmptyView();
		if (stateViews != null && stateViews.getChildCount() > 0) {
			// StateViewManager puts the empty view first
			ViewGroup emptyView = (ViewGroup) stateViews.getChildAt(0);
			if (blankView == null) {
				blankView = new BlankView(context);
				emptyView.addView(blankView);
			}
			blankView.show(title, buttonText, actionListener != null ? actionListener : refreshListener);
		}
		applyTopMargin();
	}

	private void applyTopMargin() {
		if (topMargin < 0 || getListView() == null) {
			return;
		}
		View stateViews = getListView().getEmptyView();
		if (stateViews == null) {
			return;
		}
		ViewGroup.LayoutParams params = stateViews.getLayoutParams();
		if (params instanceof RelativeLayout.LayoutParams) {
			RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) params;
			rp.addRule(RelativeLayout.CENTER_VERTICAL, 0);
			rp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		}
		if (params instanceof ViewGroup.MarginLayoutParams) {
			((ViewGroup.MarginLayoutParams) params).topMargin = topMargin;
			stateViews.setLayoutParams(params);
		}
	}
}
