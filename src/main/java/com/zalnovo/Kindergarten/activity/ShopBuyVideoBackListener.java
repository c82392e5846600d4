/*
 * Click handler that reloads the video product data through the activity's loadData, whichever
 * view was clicked.
 */
package com.zalnovo.Kindergarten.activity;

import android.view.View;

class ShopBuyVideoBackListener implements View.OnClickListener {
    final ShopBuyVideoActivity activity;

    ShopBuyVideoBackListener(ShopBuyVideoActivity shopBuyVideoActivity) {
        this.activity = shopBuyVideoActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.loadData();
    }
}
