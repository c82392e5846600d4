/*
 * Lets list adapters reuse row views. get() either inflates a new row and stores the holder as the
 * root view's tag, or takes the holder back from a recycled row's tag and updates its position.
 * getView looks each child up by id once and keeps it in a SparseArray, and every setter goes
 * through it. The view's class is taken from the variable the result is assigned to, so a setter
 * used on an id of the wrong kind fails with a ClassCastException.
 */
package com.zalnovo.Kindergarten.adapter.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalnovo.Kindergarten.util.AppUtils;

/**
 * 列表行的控件缓存。每行布局只inflate一次，控件按id缓存，setter都返回自身以便链式调用。
 */
public class ViewHolder {
	/**
	 * Keyed by view id; an id that findViewById cannot find is stored as null and looked up again
	 * on the next call.
	 */
	private final SparseArray<View> views;
	private final View convertView;
	private int position;

	private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
		this.views = new SparseArray<View>();
		this.position = position;
		// attachToRoot false keeps the root's layout params from the parent without adding the row
		// to it, which ListView requires.
		this.convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		// The tag is how get() finds this holder again when the row is recycled.
		this.convertView.setTag(this);
	}

	/**
	 * A recycled row keeps its holder; only the position is updated.
	 */
	static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
		// A recycled view whose tag is not a ViewHolder, such as one inflated by other code, is
		// not reused; a fresh row is inflated.
		if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
			return new ViewHolder(context, parent, layoutId, position);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		// A recycled row now shows a different item, so the stored position has to be refreshed
		// before convert runs.
		holder.position = position;
		return holder;
	}

	View getConvertView() {
		return convertView;
	}

	/**
	 * 行在列表中的位置
	 */
	public int getPosition() {
		return position;
	}

	/**
	 * 按id取控件，取过的控件缓存起来
	 */
	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = views.get(viewId);
		if (view == null) {
			view = convertView.findViewById(viewId);
			views.put(viewId, view);
		}
		// Unchecked cast: for example, assigning the result of an id that holds an ImageView to a
		// TextView variable throws at that assignment.
		return (T) view;
	}

	public ViewHolder setText(int viewId, String text) {
		TextView view = getView(viewId);
		view.setText(text);
		return this;
	}

	public ViewHolder setTextColor(int viewId, int color) {
		TextView view = getView(viewId);
		view.setTextColor(color);
		return this;
	}

	/**
	 * size is in sp.
	 */
	public ViewHolder setTextSize(int viewId, float size) {
		TextView view = getView(viewId);
		view.setTextSize(size);
		return this;
	}

	/**
	 * 显示格式化后的时间
	 */
	public ViewHolder setTimeText(int viewId, String time) {
		return setText(viewId, AppUtils.formatTime(time));
	}

	/**
	 * false hides the view with GONE, so it takes no space.
	 */
	public ViewHolder setVisible(int viewId, boolean visible) {
		View view = getView(viewId);
		view.setVisibility(visible ? View.VISIBLE : View.GONE);
		return this;
	}

	public ViewHolder setChecked(int viewId, boolean checked) {
		// Checkable covers CheckBox, RadioButton, CheckedTextView and any other view that
		// implements it.
		Checkable view = getView(viewId);
		view.setChecked(checked);
		return this;
	}

	public ViewHolder setSelected(int viewId, boolean selected) {
		View view = getView(viewId);
		view.setSelected(selected);
		return this;
	}

	/**
	 * An ImageView gets the drawable as its image; any other view gets it as its background.
	 */
	public ViewHolder setImageResource(int viewId, int resId) {
		View view = getView(viewId);
		if (view instanceof ImageView) {
			((ImageView) view).setImageResource(resId);
		} else {
			view.setBackgroundResource(resId);
		}
		return this;
	}

	/**
	 * 加载网络图片
	 */
	public ViewHolder setImageUrl(int viewId, String url, DisplayImageOptions options) {
		ImageView view = getView(viewId);
		// Universal Image Loader has to be configured before displayImage is called; the request
		// is tied to the view, so a recycled row loads the new url.
		ImageLoader.getInstance().displayImage(url, view, options);
		return this;
	}

	public ViewHolder setBackgroundColor(int viewId, int color) {
		View view = getView(viewId);
		view.setBackgroundColor(color);
		return this;
	}

	public ViewHolder setRating(int viewId, float rating) {
		RatingBar view = getView(viewId);
		view.setRating(rating);
		return this;
	}

	/**
	 * The rating comes as text, e.g. "4" or "3.5"; empty or unreadable text gives 0.
	 */
	public ViewHolder setRatingText(int viewId, String rating) {
		float value = 0f;
		// Text is trimmed before parsing, so " 3.5 " gives 3.5, while null, blank or "abc" gives
		// 0.
		if (rating != null && rating.trim().length() > 0) {
			try {
				value = Float.parseFloat(rating.trim());
			} catch (NumberFormatException e) {
				value = 0f;
			}
		}
		return setRating(viewId, value);
	}

	public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
		View view = getView(viewId);
		view.setOnClickListener(listener);
		return this;
	}

	public ViewHolder setOnItemClickListener(int viewId, AdapterView.OnItemClickListener listener) {
		// Needs an AdapterView such as a ListView, GridView or Spinner.
		AdapterView<?> view = getView(viewId);
		view.setOnItemClickListener(listener);
		return this;
	}

	/**
	 * For a list or grid inside the row.
	 */
	public ViewHolder setAdapter(int viewId, ListAdapter adapter) {
		// AbsListView covers both ListView and GridView.
		AbsListView view = getView(viewId);
		view.setAdapter(adapter);
		return this;
	}
}
