/*
 * Click handler that retries by calling the activity's loadGoodsList, the same call the close
 * listener makes.
 */
package com.zalnovo.Kindergarten.activity;

import android.view.View;

class ShopBuyFlowerRetryListener implements View.OnClickListener {
    final ShopBuyFlowerActivity activity;

    ShopBuyFlowerRetryListener(ShopBuyFlowerActivity shopBuyFlowerActivity) {
        this.activity = shopBuyFlowerActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.loadGoodsList();
    }
}
