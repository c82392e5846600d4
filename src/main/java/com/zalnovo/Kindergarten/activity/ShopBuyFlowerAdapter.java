/*
 * Adapter for the flower purchase list. Each row map shows its quantity as the title and its title
 * as the content. The buy button shows totalPrice prefixed with ￥ and starts a purchase for that
 * row.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.base.BaseListAdapter;
import com.zalnovo.Kindergarten.adapter.base.ViewHolder;

import java.util.HashMap;
import java.util.List;

class ShopBuyFlowerAdapter extends BaseListAdapter<HashMap<String, Object>> {
    final ShopBuyFlowerActivity activity;

    ShopBuyFlowerAdapter(ShopBuyFlowerActivity activity, Context context, int resource, List<HashMap<String, Object>> list) {
        super(context, resource, list);
        this.activity = activity;
    }

    @Override
    protected void convert(ViewHolder holder, HashMap<String, Object> item, boolean hasItem) {
        if (hasItem) {
            String gfId = (String) item.get("gfId");
            String quantity = (String) item.get("quantity");
            String title = (String) item.get("title");
            holder.setText(R.id.common_item_title, quantity)
                    .setOnClickListener(R.id.shop_buy, new ShopFlowerBuyListener(this, quantity, gfId))
                    .setText(R.id.common_item_content, title)
                    .setText(R.id.shop_buy, "￥" + item.get("totalPrice"));
        }
    }
}
