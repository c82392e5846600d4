/*
 * Binds each order map to a row of UserOrderSearchActivity's list and wires the row's four action
 * buttons. The orderStatus code picks the status label from statusNames and also decides which
 * buttons are visible. Each click listener receives this adapter and the row position, and acts
 * through adapter.activity.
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

class OrderSearchItemAdapter extends BaseListAdapter<HashMap<String, Object>> {

    final UserOrderSearchActivity activity;
    /**
     * Indexed by the orderStatus code, so it needs an entry for every status code that can arrive.
     */
    final String[] statusNames;
    /**
     * A String.format pattern that takes the formatted createTime as its only argument.
     */
    final String timeFormat;

    OrderSearchItemAdapter(UserOrderSearchActivity act, Context context, int layoutResId, List<HashMap<String, Object>> data, String[] labels, String timeF) {
        super(context, layoutResId, data);
        this.activity = act;
        this.statusNames = labels;
        this.timeFormat = timeF;
    }

    @Override
    protected void convert(ViewHolder helper, HashMap<String, Object> item, boolean hasItem) {
        int pos = CommonData.parseIntOrZero((String)item.get("orderStatus"));
        // The position is read on every bind and given to freshly made listeners, so a reused
        // row's buttons act on the order it currently shows.
        int position = helper.getPosition();
        helper.setText(R.id.order_state, statusNames[pos])
                .setText(R.id.order_time, String.format(timeFormat, AppUtils.formatTime((String)item.get("createTime"))))
                .setText(R.id.order_name, (String)item.get("goodsName"))
                .setText(R.id.order_no, (String)item.get("orderSn"))
                .setText(R.id.order_money, "￥" + (String)item.get("goodsTotalPrice"));

        boolean showPayOnline = false;
        boolean showBuy = false;
        boolean showCancel = false;
        boolean showDelete = false;

        // Status 0 offers pay and cancel; statuses 1 and 3 offer buy-again and delete. Any other
        // status, such as 2, hides all four buttons.
        if (pos == 0) {
            showPayOnline = true;
            showCancel = true;
        } else if (pos == 1) {
            showBuy = true;
            showDelete = true;
        } else if (pos == 3) {
            showBuy = true;
            showDelete = true;
        }

        helper.setVisible(R.id.order_pay, showPayOnline)
                .setVisible(R.id.order_buy, showBuy)
                .setVisible(R.id.order_cancel, showCancel)
                .setVisible(R.id.order_del, showDelete);
        // Listeners are set even on hidden buttons; only visibility controls what the user can
        // press.
        helper.setOnClickListener(R.id.order_pay, new OrderPayClickListener(OrderSearchItemAdapter.this, position))
                .setOnClickListener(R.id.order_buy, new OrderBuyClickListener(OrderSearchItemAdapter.this, position))
                .setOnClickListener(R.id.order_cancel, new OrderCancelClickListener(OrderSearchItemAdapter.this, position))
                .setOnClickListener(R.id.order_del, new OrderDeleteClickListener(OrderSearchItemAdapter.this, position));
    }
}
