package com.zalnovo.Kindergarten.adapter.base;

import android.content.Context;

import java.util.List;

/**
 * 通用列表适配器，convert多一个标记：hasItem为true表示这一行有数据可绑定（数据不为null）。
 * It is a BaseListAdapter2, so fields typed BaseListAdapter2 can hold it.
 */
public abstract class BaseListAdapter<T> extends BaseListAdapter2<T> {

	public BaseListAdapter(Context context, int layoutId, List<T> items) {
		super(context, layoutId, items);
	}

	@Override
	protected final void convert(ViewHolder holder, T item) {
		convert(holder, item, item != null);
	}

	/**
	 * 绑定一行数据
	 *
	 * @param hasItem true when the row has an item to bind, i.e. item is not null
	 */
	protected abstract void convert(ViewHolder holder, T item, boolean hasItem);
}
