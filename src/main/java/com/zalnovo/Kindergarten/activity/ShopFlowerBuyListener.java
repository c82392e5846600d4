/*
 * Buy-button handler for a flower row: it stores the row's amount on the activity as an int, then
 * opens the payment style dialog with the goods id and the original amount text.
 */
package com.zalnovo.Kindergarten.activity;

import android.view.View;

import com.zalnovo.Kindergarten.util.CommonData;

class ShopFlowerBuyListener implements View.OnClickListener {
    final ShopBuyFlowerAdapter adapter;
    final String buyNum;
    final String id;

    ShopFlowerBuyListener(ShopBuyFlowerAdapter shopBuyFlowerAdapter, String buyNum, String id) {
        this.adapter = shopBuyFlowerAdapter;
        this.buyNum = buyNum;
        this.id = id;
    }

    @Override
    public void onClick(View v) {
        this.adapter.activity.buyNum = CommonData.parseIntOrZero(this.buyNum);
        this.adapter.activity.showPayStyleDialog(this.id, this.buyNum);
    }
}
