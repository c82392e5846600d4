/*
 * Adapter for tracking or refund progress rows. It reads each row's text through the description
 * and time keys held by OrderShopExpressActivity and colours it with that activity's red or gray.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.base.BaseListAdapter;
import com.zalnovo.Kindergarten.adapter.base.ViewHolder;

import java.util.HashMap;
import java.util.List;

/**
 * 物流/退款进度列表：每行一条记录(说明和时间)，最新的第一行用红色，其余灰色。
 * 说明和时间的字段名由页面的类型决定(descKey、timeKey)。
 */
class ExpressItemAdapter extends BaseListAdapter<HashMap<String, Object>> {

	final OrderShopExpressActivity activity;

	ExpressItemAdapter(OrderShopExpressActivity activity, Context context, int layoutId,
			List<HashMap<String, Object>> items) {
		super(context, layoutId, items);
		this.activity = activity;
	}

	@Override
	protected void convert(ViewHolder holder, HashMap<String, Object> item, boolean hasItem) {
		// Only position 0 counts as the newest entry: it gets the red colour and a selected dot,
		// and its top connector is hidden. For rows 0, 1 and 2, rows 1 and 2 stay gray and show
		// the top line, so the timeline begins at the first row.
		boolean isFirst = holder.getPosition() == 0;
		int color = isFirst ? activity.redColor : activity.grayColor;
		holder.setText(R.id.express_desc, (String) item.get(activity.descKey))
				.setText(R.id.express_time, (String) item.get(activity.timeKey))
				.setTextColor(R.id.express_desc, color)
				.setTextColor(R.id.express_time, color)
				.setSelected(R.id.express_dot, isFirst)
				.setVisible(R.id.express_line_top, !isFirst);
	}
}
