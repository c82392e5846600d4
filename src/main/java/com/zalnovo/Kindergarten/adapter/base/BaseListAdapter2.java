package com.zalnovo.Kindergarten.adapter.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用列表适配器：每行用layoutId布局，子类在convert中绑定一行数据。
 * The adapter keeps its own copy of the list: callers change their list and hand it over again with
 * setData, or remove a row from both at the same index.
 */
public abstract class BaseListAdapter2<T> extends BaseAdapter {
	protected Context context;
	protected int layoutId;
	protected final List<T> items = new ArrayList<T>();

	public BaseListAdapter2(Context context, int layoutId, List<T> items) {
		this.context = context;
		this.layoutId = layoutId;
		if (items != null) {
			this.items.addAll(items);
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.get(context, convertView, parent, layoutId, position);
		convert(holder, getItem(position));
		return holder.getConvertView();
	}

	/**
	 * 绑定一行数据，行位置见holder.getPosition()
	 */
	protected abstract void convert(ViewHolder holder, T item);

	/**
	 * 替换全部数据并刷新。A null list empties the adapter.
	 */
	public void setData(List<? extends T> list) {
		// copied first: list may be the caller's list or one taken from this adapter
		List<T> copy = list == null ? new ArrayList<T>() : new ArrayList<T>(list);
		items.clear();
		items.addAll(copy);
		notifyDataSetChanged();
	}

	/**
	 * Same as setData.
	 */
	public void setItems(List<? extends T> list) {
		setData(list);
	}

	/**
	 * 追加数据到末尾
	 */
	public void addItems(List<? extends T> list) {
		if (list != null) {
			items.addAll(new ArrayList<T>(list));
		}
		notifyDataSetChanged();
	}

	/**
	 * 替换一行并刷新；position out of range changes nothing.
	 */
	public void setItem(int position, T item) {
		if (position >= 0 && position < items.size()) {
			items.set(position, item);
			notifyDataSetChanged();
		}
	}

	/**
	 * 删除一行；position out of range changes nothing.
	 */
	public void removeItem(int position) {
		if (position >= 0 && position < items.size()) {
			items.remove(position);
			notifyDataSetChanged();
		}
	}

	public void clear() {
		items.clear();
		notifyDataSetChanged();
	}

	/**
	 * 页面销毁时释放数据
	 */
	public void release() {
		items.clear();
	}
}
