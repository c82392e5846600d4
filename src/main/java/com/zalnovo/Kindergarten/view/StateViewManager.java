/*
 * Shows one of three placeholder views, empty, loading or error, in place of a list. Each show
 * method sets state and calls applyState. applyState inflates the three views once, writes their
 * messages and images, puts them together in a centred RelativeLayout added beside the list, and
 * registers that container as the list's empty view. It then makes only the current state's view
 * visible. As the list's empty view, the container appears only while the adapter has no items.
 */
package com.zalnovo.Kindergarten.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnovo.Kindergarten.R;

/**
 * @ClassName:StateViewManager 
 * @Description:控制ListView状态：空、错误、加载中等状态
 */
public class StateViewManager {
	/**
	 * Set once the container has been added to the list's parent, so later state changes do not
	 * add another container.
	 */
	private boolean attached;

	private String errorMessage = "";
	/**
	 * -1 means no image was set and the layout's own image stays.
	 */
	private int errorImageRes = -1;

	private String emptyMessage = "";
	private int emptyImageRes = -1;

	private String loadingMessage = "";

	// State
	public static final int STATE_EMPTY = 1;
	public static final int STATE_LOADING = 2;
	public static final int STATE_ERROR = 3;
	/**
	 * Starts as loading, but nothing is shown until a show method runs.
	 */
	private int state = STATE_LOADING;

	// Views
	private ViewGroup emptyView;
	private ViewGroup loadingView;
	private ViewGroup errorView;

	// Views listeners
	private View.OnClickListener loadingClickListener;
	private View.OnClickListener errorClickListener;
	private View.OnClickListener emptyClickListener;

	private Context context;
	private AbsListView listView;
	private LayoutInflater inflater;

	/**
	 * Leaves the messages empty and the list null; call setListView before any show method, which
	 * needs the list's parent.
	 */
	public StateViewManager(Context context) {
		this.context = context;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Loads the default empty, loading and error messages from string resources.
	 */
	public StateViewManager(Context context, AbsListView listView) {
		this.context = context;
		this.emptyMessage = context.getString(R.string.empty_message);
		this.loadingMessage = context.getString(R.string.loading_message);
		this.errorMessage =  context.getString(R.string.error_message);
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.listView = listView;
	}

	public AbsListView getListView() {
		return listView;
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public void setErrorImageRes(int errorImageRes) {
		this.errorImageRes = errorImageRes;
	}

	public void setEmptyMessage(String emptyMessage) {
		this.emptyMessage = emptyMessage;
	}

	public void setEmptyImageRes(int emptyImageRes) {
		this.emptyImageRes = emptyImageRes;
	}

	public View.OnClickListener getLoadingClickListener() {
		return loadingClickListener;
	}

	public void setLoadingClickListener(
			View.OnClickListener loadingClickListener) {
		this.loadingClickListener = loadingClickListener;
	}

	public View.OnClickListener getEmptyClickListener() {
		return emptyClickListener;
	}

	public void setEmptyClickListener(View.OnClickListener emptyClickListener) {
		this.emptyClickListener = emptyClickListener;
	}

	public View.OnClickListener getErrorClickListener() {
		return errorClickListener;
	}

	public void setErrorClickListener(View.OnClickListener errorClickListener) {
		this.errorClickListener = errorClickListener;
	}

	/**
	 * inflateViews must run before applyMessages, which reads all three views without null checks.
	 */
	private void applyState() {
		inflateViews();
		applyMessages();

		// Attach views to parent if necessary
		if (!attached) {
			// The centring rules take effect only if the list's parent is a RelativeLayout.
			RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			l.addRule(RelativeLayout.CENTER_HORIZONTAL);
			l.addRule(RelativeLayout.CENTER_VERTICAL);
			RelativeLayout r = new RelativeLayout(context);
			r.setLayoutParams(l);
			if (emptyView != null)
				r.addView(emptyView);
			if (loadingView != null)
				r.addView(loadingView);
			if (errorView != null)
				r.addView(errorView);
			attached = true;
			((ViewGroup) listView.getParent()).addView(r);
			listView.setEmptyView(r);
		}

		// Exactly one view ends up visible; for example, showError hides empty and loading and
		// shows error.
		if (listView != null) {
			switch (state) {
			case STATE_EMPTY:

				if (emptyView != null) {
					emptyView.setVisibility(View.VISIBLE);
				}
				if (errorView != null) {
					errorView.setVisibility(View.GONE);
				}
				if (loadingView != null) {
					loadingView.setVisibility(View.GONE);
				}
				break;
			case STATE_LOADING:

				if (emptyView != null) {
					emptyView.setVisibility(View.GONE);
				}
				if (errorView != null) {
					errorView.setVisibility(View.GONE);
				}
				if (loadingView != null) {
					loadingView.setVisibility(View.VISIBLE);
				}
				break;
			case STATE_ERROR:

				if (emptyView != null) {
					emptyView.setVisibility(View.GONE);
				}
				if (errorView != null) {
					errorView.setVisibility(View.VISIBLE);
				}
				if (loadingView != null) {
					loadingView.setVisibility(View.GONE);
				}
				break;
			}
		}
	}

	/**
	 * A null message or an image id of -1 keeps the layout's default; an empty string clears the
	 * text.
	 */
	private void applyMessages() {
		// Set the text for views that were created
		if (emptyMessage != null) {
			TextView tvMessage = (TextView) emptyView
					.findViewById(R.id.textViewMessage);
			tvMessage.setText(emptyMessage);
		}
		if (emptyImageRes != -1) {
			ImageView displayImage = (ImageView) emptyView
					.findViewById(R.id.empty_image);
			displayImage.setImageResource(emptyImageRes);
		}

		if (loadingMessage != null) {
			TextView tvMessage = (TextView) loadingView
					.findViewById(R.id.textViewMessage);
			tvMessage.setText(loadingMessage);
		}

		if (errorImageRes != -1) {
			ImageView displayImage = (ImageView) errorView.findViewById(R.id.error_image);
			displayImage.setImageResource(errorImageRes);
		}
		if (errorMessage != null) {
			TextView tvMessage = (TextView) errorView
					.findViewById(R.id.textViewMessage);
			tvMessage.setText(errorMessage);
		}
	}

	/**
	 * Each view is inflated only once, so a click listener set after the first show call never
	 * reaches it.
	 */
	private void inflateViews() {

		// Inflate empty
		if (emptyView == null) {
			emptyView = (ViewGroup) inflater.inflate(R.layout.view_empty, null);
			if (emptyClickListener != null) {
				emptyView.setOnClickListener(emptyClickListener);
			}
		}

		// Inflate loading
		if (loadingView == null) {
			loadingView = (ViewGroup) inflater.inflate(R.layout.view_loading,
					null);
			if (loadingClickListener != null) {
				loadingView.setOnClickListener(loadingClickListener);
			}
		}

		// Inflate error
		if (errorView == null) {
			errorView = (ViewGroup) inflater.inflate(R.layout.view_error, null);
			if (errorClickListener != null) {
				errorView.setOnClickListener(errorClickListener);
			}
		}

	}

	public void showEmpty() {
		state = STATE_EMPTY;
		applyState();
	}

	public void showLoading() {
		state = STATE_LOADING;
		applyState();

	}

	public void showError() {
		state = STATE_ERROR;
		applyState();
	}

}
