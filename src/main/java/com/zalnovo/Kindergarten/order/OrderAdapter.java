/*
 * Binds each order map to an order_item_train row: state label and colour, formatted creation
 * time, goods name, count and image. The fragment supplies the colours, the state label array, the
 * time format and the image options once, at construction.
 */
package com.zalnovo.Kindergarten.order;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.base.BaseListAdapter;
import com.zalnovo.Kindergarten.adapter.base.ViewHolder;
import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.util.CommonData;

import java.util.HashMap;
import java.util.List;

class OrderAdapter extends BaseListAdapter<HashMap<String, Object>>
{
	final int defaultColor;
	final int altColor;
	final String[] stateValues;
	final String timeFormat;
	final DisplayImageOptions imageOptions;
	final OrderListFragment fragment;
	OrderAdapter(OrderListFragment fragment,
			Context context, int layoutId,
			List items, int redColor, int greyColor, String[] stateValue,
			String timeFormat, DisplayImageOptions displayOptions) {
		super(context, layoutId, items);
		this.fragment = fragment;
		this.defaultColor = redColor;
		this.altColor = greyColor;
		this.stateValues = stateValue;
		this.timeFormat = timeFormat;
		this.imageOptions = displayOptions;
	}
	/**
	 * Rows are only bound when item != null.
	 */
	@Override
	protected void convert(ViewHolder holder,
			HashMap<String, Object> item, boolean hasItem) {
		if (hasItem) {
			// The status also serves as an index into stateValues, so every status the server
			// returns must lie within that array.
			int status = CommonData.parseIntOrZero((String)item.get("orderStatus"));
			int color = defaultColor;
			// Statuses 3, 7 and 8 use altColor, which the fragment sets to its grey text colour;
			// all other statuses use defaultColor.
			if(status == 3 || status == 7 || status == 8){
				color = altColor;
			}
			String img = (String) item.get("goodsImage");
			
			// The count is prefixed with the multiplication sign, so 2 becomes ×2.
			holder.setText(R.id.order_state, stateValues[status])
			.setText(R.id.order_time, String.format(timeFormat, AppUtils.formatTime((String)item.get("createTime"))))
			.setText(R.id.goodsName, (String)item.get("goodsName"))
			.setText(R.id.goodsNum, "\u00D7"+item.get("goodsTotalNum"))
			.setTextColor(R.id.order_state, color)
			.setImageUrl(R.id.goodsImg,img,imageOptions);
		}
	
	}

}
