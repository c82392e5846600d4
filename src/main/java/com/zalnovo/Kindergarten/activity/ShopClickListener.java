/*
 * Click handler that reloads the shop list by calling loadData with two empty strings and the
 * getShoppingList URL.
 */
package com.zalnovo.Kindergarten.activity;

import android.view.View;
import com.zalnovo.Kindergarten.util.UrlConstants;

class ShopClickListener implements View.OnClickListener {
    final ShopActivity activity;

    ShopClickListener(ShopActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.loadData("", "", UrlConstants.getShoppingList);
    }
}
