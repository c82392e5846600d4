/*
 * After a payment method is picked, stores the index on the activity and submits a one-unit order
 * for the captured goods id through PayManager, which reports back through the activity's handler.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.model.OrderModel;
import com.zalnovo.Kindergarten.util.PayManager;
import com.zalnovo.Kindergarten.view.CommonPopupWindow;

class ShopBuyVideoPayCallback implements CommonPopupWindow.PopupItemListener {
    final ShopBuyVideoActivity activity;
    final String id;

    ShopBuyVideoPayCallback(ShopBuyVideoActivity shopBuyVideoActivity, String id) {
        this.activity = shopBuyVideoActivity;
        this.id = id;
    }

    @Override
    public void onItemSelected(int index) {
        this.activity.selectedPosition = index;
        OrderModel orderModel = new OrderModel();
        orderModel.setGoodsId(this.id);
        orderModel.setGoodsNum(1);
        orderModel.setPayType(this.activity.selectedPosition);
        // payType serves both as the order type and as PayManager's second argument, while the
        // picked index becomes the order's pay type.
        orderModel.setOrderType(this.activity.payType);
        PayManager.getInstance().pay(this.activity, this.activity.payType, this.activity.handler, orderModel, true);
    }
}
