/*
 * Buy-button handler for one video row: it reads the row map's "id" and asks the activity, reached
 * through the adapter, to show the payment choices.
 */
package com.zalnovo.Kindergarten.activity;

import android.view.View;

import java.util.HashMap;

class ShopBuyVideoItemClickListener implements View.OnClickListener {
    final ShopBuyVideoAdapter adapter;
    final HashMap item;

    ShopBuyVideoItemClickListener(ShopBuyVideoAdapter shopBuyVideoAdapter, HashMap hashMap) {
        this.adapter = shopBuyVideoAdapter;
        this.item = hashMap;
    }

    @Override
    public void onClick(View v) {
        this.adapter.activity.showPayStyle((String) this.item.get("id"));
    }
}
