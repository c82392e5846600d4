/*
 * Long-click handler that reads the tracking number from the activity's header holder text view
 * and hands it to AppUtils.copy.
 */
package com.zalnovo.Kindergarten.activity;

import android.text.TextUtils;
import android.view.View;

import com.zalnovo.Kindergarten.util.AppUtils;

/**
 * 长按物流单号：复制到剪贴板(AppUtils.copy 会提示“已复制”)。
 */
class CopyExpressNoListener implements View.OnLongClickListener {

	final OrderShopExpressActivity activity;

	CopyExpressNoListener(OrderShopExpressActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View v) {
		CharSequence expressNo = activity.headerHolder.expressNoText.getText();
		// Empty or null text returns false, so the press stays unconsumed and nothing is copied;
		// true consumes it after copying.
		if (TextUtils.isEmpty(expressNo)) {
			return false;
		}
		AppUtils.copy(activity.context, expressNo.toString());
		return true;
	}
}
