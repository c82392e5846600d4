/*
 * Runs when the user picks a payment method in the popup: it records the choice and the purchase
 * amount on the activity, builds an order for one unit of the captured goods id, and hands it to
 * PayManager together with the activity's handler, which later receives the payment result.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.model.OrderModel;
import com.zalnovo.Kindergarten.util.CommonData;
import com.zalnovo.Kindergarten.util.PayManager;
import com.zalnovo.Kindergarten.view.CommonPopupWindow;

class ShopBuyFlowerPayCallback implements CommonPopupWindow.PopupItemListener {
    final ShopBuyFlowerActivity activity;
    final String buyNum;
    final String id;

    ShopBuyFlowerPayCallback(ShopBuyFlowerActivity shopBuyFlowerActivity, String buyNum, String id) {
        this.activity = shopBuyFlowerActivity;
        this.buyNum = buyNum;
        this.id = id;
    }

    @Override
    public void onItemSelected(int index) {
        this.activity.selectedIndex = index;
        // The amount arrives as text from the row and is stored on the activity as an int.
        this.activity.buyNum = CommonData.parseIntOrZero(this.buyNum);
        OrderModel orderModel = new OrderModel();
        orderModel.setGoodsId(this.id);
        // The order quantity is always 1; the buyNum stored just above is not put on the order.
        orderModel.setGoodsNum(1);
        orderModel.setPayType(this.activity.selectedIndex);
        orderModel.setOrderType(this.activity.orderType);
        orderModel.setOrderFrom(this.activity.orderFrom);
        PayManager.getInstance().pay(this.activity, 0, this.activity.handler, orderModel, true);
    }
}
