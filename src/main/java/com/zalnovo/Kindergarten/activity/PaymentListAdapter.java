/*
 * Binds payment-method rows with the title, a divider only above the first row, and a check mark
 * taken from each map's selected flag.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.base.BaseListAdapter;
import com.zalnovo.Kindergarten.adapter.base.ViewHolder;

import java.util.HashMap;
import java.util.List;

/**
 * 订单详情的支付方式列表(CommonUtils2.getPaymentList)：每行显示支付方式名称，选中的一行打勾。
 */
class PaymentListAdapter extends BaseListAdapter<HashMap<String, Object>> {

	final OrderDetailActivity activity;

	PaymentListAdapter(OrderDetailActivity activity, Context context, int layoutId,
			List<HashMap<String, Object>> items) {
		super(context, layoutId, items);
		this.activity = activity;
	}

	@Override
	protected void convert(ViewHolder holder, HashMap<String, Object> item, boolean hasItem) {
		// Only a Boolean true counts: a missing key, Boolean false or the string "true" all leave
		// the row unchecked.
		boolean isSelected = Boolean.TRUE.equals(item.get("selected"));
		holder.setText(R.id.common_item_title, (String) item.get("title"))
				.setVisible(R.id.divider_first, holder.getPosition() == 0)
				.setSelected(R.id.checked_state, isSelected);
	}
}
