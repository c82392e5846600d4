/*
 * Row-click handler for the common popup's plain list. It dismisses the popup first, then passes
 * the clicked row position to the listener if one was given; with a null listener a click only
 * closes the popup.
 */
package com.zalnovo.Kindergarten.view;

import android.view.View;
import android.widget.AdapterView;

/**
 * @ClassName:CommonPopupItemClickListener
 * @Description:关闭弹窗并回调选中的位置
 */

class CommonPopupItemClickListener implements AdapterView.OnItemClickListener {
	final CommonPopupWindow popup;
	final CommonPopupWindow.PopupItemListener listener;

	CommonPopupItemClickListener(CommonPopupWindow popup,
			CommonPopupWindow.PopupItemListener listener) {
		this.popup = popup;
		this.listener = listener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		popup.dismiss();
		if (listener != null) {
			listener.onItemSelected(position);
		}
	}

}
