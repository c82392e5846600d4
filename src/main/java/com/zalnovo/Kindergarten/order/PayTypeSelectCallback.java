/*
 * Forwards the index picked in the pay type popup to payOrder, which uses it directly as the pay
 * type.
 */
package com.zalnovo.Kindergarten.order;

import com.zalnovo.Kindergarten.view.CommonPopupWindow;

class PayTypeSelectCallback implements CommonPopupWindow.PopupItemListener {

    final OrderDetailFragment fragment;

    PayTypeSelectCallback(OrderDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(int index) {
        fragment.payOrder(index);
    }
}
