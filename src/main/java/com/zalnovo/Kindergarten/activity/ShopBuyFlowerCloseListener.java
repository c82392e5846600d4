/*
 * Click handler that reloads the flower goods list by calling the activity's loadGoodsList,
 * whichever view it is attached to.
 */
package com.zalnovo.Kindergarten.activity;

import android.view.View;

class ShopBuyFlowerCloseListener implements View.OnClickListener {
    final ShopBuyFlowerActivity activity;

    ShopBuyFlowerCloseListener(ShopBuyFlowerActivity shopBuyFlowerActivity) {
        this.activity = shopBuyFlowerActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.loadGoodsList();
    }
}
