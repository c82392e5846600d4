/*
 * Binds each order map to a row: the state name, the formatted time, the goods name, the order
 * number and the amount. It then shows action buttons by state and wires each button to a listener
 * carrying the row's position. The listeners write that position into the fragment's
 * selectedPosition, which the fragment's dialogs and requests later read.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.base.BaseListAdapter;
import com.zalnovo.Kindergarten.adapter.base.ViewHolder;
import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.util.CommonData;

import java.util.HashMap;
import java.util.List;

class OrderListAdapter extends BaseListAdapter<HashMap<String, Object>> {

    final OrderListFragment fragment;
    final String[] stateNames;
    final String timeFormat;

    OrderListAdapter(OrderListFragment fragment, Context context, int layoutId, List<HashMap<String, Object>> items, String[] statusNames, String timeName) {
        super(context, layoutId, items);
        this.fragment = fragment;
        this.stateNames = statusNames;
        this.timeFormat = timeName;
    }

    @Override
    protected void convert(ViewHolder viewHolder, HashMap<String, Object> data, boolean hasItem) {
        // orderStatus is used directly as an index into stateNames, so it must fall within that
        // array's bounds.
        int orderState = CommonData.parseIntOrZero((String) data.get("orderStatus"));
        int viewPosition = viewHolder.getPosition();
        viewHolder.setText(R.id.order_state, stateNames[orderState]).setText(R.id.order_time, String.format(timeFormat, AppUtils.formatTime((String) data.get("createTime")))).setText(R.id.order_name, (String) data.get("goodsName")).setText(R.id.order_no, (String) data.get("orderSn")).setText(R.id.order_money, "\uffe5" + (String) data.get("orderAmount"));
        boolean showPay = false;
        boolean showBuy = false;
        boolean showCancel = false;
        boolean showDelete = false;
        // State 0 shows pay and cancel, and states 1 and 3 show buy and delete. Any other state,
        // such as 2, hides all four buttons.
        if (orderState == 0) {
            showPay = true;
            showCancel = true;
        } else if (orderState == 1) {
            showBuy = true;
            showDelete = true;
        } else if (orderState == 3) {
            showBuy = true;
            showDelete = true;
        }
        viewHolder.setVisible(R.id.order_pay, showPay).setVisible(R.id.order_buy, showBuy).setVisible(R.id.order_cancel, showCancel).setVisible(R.id.order_del, showDelete);
        // Listeners are rebuilt on every bind so each carries the position of the row it now
        // shows.
        viewHolder.setOnClickListener(R.id.order_pay, new PayOrderClickListener(this, viewPosition))
                .setOnClickListener(R.id.order_buy, new BuyOrderClickListener(this, viewPosition))
                .setOnClickListener(R.id.order_cancel, new CancelOrderClickListener(this, viewPosition))
                .setOnClickListener(R.id.order_del, new DeleteOrderClickListener(this, viewPosition));
    }
}
