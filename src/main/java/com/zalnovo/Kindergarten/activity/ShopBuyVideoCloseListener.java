/*
 * Click handler that, like the back listener, only calls the activity's loadData to reload the
 * video products.
 */
package com.zalnovo.Kindergarten.activity;

import android.view.View;

class ShopBuyVideoCloseListener implements View.OnClickListener {
    final ShopBuyVideoActivity activity;

    ShopBuyVideoCloseListener(ShopBuyVideoActivity shopBuyVideoActivity) {
        this.activity = shopBuyVideoActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.loadData();
    }
}
