/*
 * Starts payment for the selected order once a pay type is picked in the popup. It builds an
 * OrderModel from the selected row and the fragment's state, then passes it to PayManager with the
 * fragment's refresh handler.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.model.OrderModel;
import com.zalnovo.Kindergarten.util.PayManager;
import com.zalnovo.Kindergarten.view.CommonPopupWindow;

class PayTypeChooseListener implements CommonPopupWindow.PopupItemListener {

    final OrderListFragment orderFragment;
    final int payOption;

    PayTypeChooseListener(OrderListFragment orderFragment, int payOption) {
        this.orderFragment = orderFragment;
        this.payOption = payOption;
    }

    @Override
    public void onItemSelected(int position) {
        // The picked popup position is stored in loadCount and later becomes the model's pay type.
        orderFragment.loadCount = position;
        // selectedPosition must index a row in orders, because get is called without a -1 or size
        // check.
        String sn = (String) orderFragment.orders.get(orderFragment.selectedPosition).get("orderSn");

        // payOption 1 sends an empty order number; payOption 0 and any other value send the row's
        // orderSn.
        String orderNo = "";
        if (payOption == 0) {
            orderNo = (String) orderFragment.orders.get(orderFragment.selectedPosition).get("orderSn");
        } else if (payOption == 1) {
            orderNo = "";
        } else {
            orderNo = sn;
        }
        String goodsId = (String) orderFragment.orders.get(orderFragment.selectedPosition).get("goodsId");
        OrderModel orderModel = new OrderModel();
        orderModel.setGoodsId(goodsId);
        orderModel.setGoodsNum(1);
        orderModel.setPayType(orderFragment.loadCount);
        // The order type comes from pageNo and the order source from listMode, and the goods count
        // is always 1.
        orderModel.setOrderType(orderFragment.pageNo);

        orderModel.setOrderSn(orderNo);
        orderModel.setOrderFrom(orderFragment.listMode);

        PayManager.getInstance().pay(orderFragment.getActivity(), 0,
                orderFragment.refreshHandler, orderModel, true);
    }
}
