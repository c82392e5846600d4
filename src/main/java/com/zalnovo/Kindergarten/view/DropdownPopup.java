/*
 * A PopupWindow whose content is a plain ListView. setItems replaces both the adapter and the
 * click handler, and showAsDropDown widens the popup to the anchor before showing it.
 */
package com.zalnovo.Kindergarten.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.Arrays;
import java.util.List;

/**
 * 下拉菜单：在锚点控件下方列出文字选项，点击一项后关闭并回调其位置。
 * A tap outside closes it.
 */
public class DropdownPopup extends PopupWindow {
	private final Activity activity;
	private final ListView listView;
	/** narrowest width in pixels (140dp); a wider anchor gives its own width */
	private final int minWidth;

	public DropdownPopup(Activity activity) {
		super(activity);
		this.activity = activity;
		minWidth = (int) (140 * activity.getResources().getDisplayMetrics().density);
		listView = new ListView(activity);
		setContentView(listView);
		// Starting width; showAsDropDown sets it again.
		setWidth(minWidth);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		// Focusable and outside-touchable together with a non-null background let a tap outside
		// dismiss the popup.
		setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
	}

	public void setItems(String[] items, CommonPopupWindow.PopupItemListener listener) {
		setItems(Arrays.asList(items), listener);
	}

	/**
	 * 设置选项及点击回调
	 */
	public void setItems(List<String> items, final CommonPopupWindow.PopupItemListener listener) {
		// simple_list_item_1 shows each string as one text row.
		listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, items));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Dismisses before the callback, which receives the row's 0-based position in
				// items.
				dismiss();
				if (listener != null) {
					listener.onItemSelected(position);
				}
			}
		});
	}

	@Override
	public void showAsDropDown(View anchor) {
		// For example, a 420 px minWidth and a 300 px anchor give 420, while a 600 px anchor gives
		// 600.
		setWidth(Math.max(minWidth, anchor.getWidth()));
		super.showAsDropDown(anchor);
	}
}
