package com.zalnovo.Kindergarten.activity;

import android.view.View;

/**
 * Reloads the shopping list on click, passing two empty arguments, the same as ShopClickListener.
 */
class ShopRefreshClickListener implements View.OnClickListener {
    final ShopActivity activity;

    ShopRefreshClickListener(ShopActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.loadData("", "", "http://api.example/app/Shopping/getShoppingList");
    }
}
