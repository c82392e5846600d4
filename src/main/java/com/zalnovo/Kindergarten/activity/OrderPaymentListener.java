/*
 * Starts payment for the order selected in UserOrderSearchActivity once an item is picked from the
 * popup. It builds an OrderModel from the selected order's goodsId, a quantity of one, the picked
 * position as pay type, and the activity's pendingCount and softInputFlag. It then hands the model
 * to PayManager with the activity's loadHandler.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.model.OrderModel;
import com.zalnovo.Kindergarten.util.PayManager;
import com.zalnovo.Kindergarten.view.CommonPopupWindow;

class OrderPaymentListener implements CommonPopupWindow.PopupItemListener {

    final UserOrderSearchActivity activity;
    final int actionArg;

    OrderPaymentListener(UserOrderSearchActivity activity, final int type) {
        this.activity = activity;
        this.actionArg = type;
    }

    @Override
    public void onItemSelected(final int position) {
        // The popup position is kept on the activity and read back below as the pay type.
        activity.loadedCount = position;
        // 支付购买
        String oldOrderSn = (String) activity.orders.get(activity.selectedPosition).get("orderSn");
        String newOrderSn = "";
        // actionArg chooses the order number sent. For 1 it is an empty string. For 0 and every
        // other value it equals the selected order's orderSn.
        switch (actionArg) {
            case 0:
                newOrderSn = (String) activity.orders.get(activity.selectedPosition).get("orderSn");
                break;

            case 1:
                newOrderSn = "";
                break;

            default:
                newOrderSn = oldOrderSn;
                break;
        }
        String goodsId = (String) activity.orders.get(activity.selectedPosition).get("goodsId");
        final OrderModel orderModel = new OrderModel();
        orderModel.setGoodsId(goodsId);
        orderModel.setGoodsNum(1);
        orderModel.setPayType(activity.loadedCount);
        orderModel.setOrderType(activity.pendingCount);
        orderModel.setOrderSn(newOrderSn);
        orderModel.setOrderFrom(activity.softInputFlag);
        PayManager.getInstance().pay(activity, 0, activity.loadHandler, orderModel, true);
    }

}
