/*
 * Sends the clicked row's integer value to the popup's handler as the what code of an empty
 * message, then closes the popup; row 0 sends 24, row 1 sends 25.
 */
package com.zalnovo.Kindergarten.view;

import android.view.View;
import android.widget.AdapterView;

/**
 * @ClassName:FilterItemClickListener 
 * @Description:将选中的值发送给Handler并关闭弹窗
 */

class FilterItemClickListener implements AdapterView.OnItemClickListener {
    final FilterPopupWindow popup;
    FilterItemClickListener(FilterPopupWindow popup) {
        this.popup = popup;
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		popup.handler.sendEmptyMessage(popup.values.get(position));
		popup.dismiss();
		
	}

}
