/*
 * Grid adapter for the items in one shop category. Each cell shows shoppingName and loads img with
 * the shop activity's display options, reached through the owning category adapter. type picks the
 * price shown: 0 for flowers, 1 for money; for any other type neither view is set.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.base.BaseListAdapter;
import com.zalnovo.Kindergarten.adapter.base.ViewHolder;

import java.util.HashMap;
import java.util.List;

class ShopItemAdapter extends BaseListAdapter<HashMap<String, Object>> {
    final ShopSortAdapter sortAdapter;
    final int type;

    ShopItemAdapter(ShopSortAdapter sortAdapter, Context context, int resource, List<HashMap<String, Object>> list, int type) {
        super(context, resource, list);
        this.sortAdapter = sortAdapter;
        this.type = type;
    }

    @Override
    protected void convert(ViewHolder holder, HashMap<String, Object> item, boolean hasItem) {
        if (hasItem) {
            holder.setText(R.id.shop_name, (String) item.get("shoppingName"))
                    .setImageUrl(R.id.shop_photo, (String) item.get("img"), this.sortAdapter.activity.options);
            // E.g. type 0 shows flowerNum beside icon_flower, and type 1 shows moneyNum beside
            // shop_icon_money.
            if (this.type == 0) {
                holder.setText(R.id.flower_num, (String) item.get("flowerNum"))
                        .setImageResource(R.id.image_flower, R.drawable.icon_flower);
            } else if (this.type == 1) {
                holder.setText(R.id.flower_num, (String) item.get("moneyNum"))
                        .setImageResource(R.id.image_flower, R.drawable.shop_icon_money);
            }
        }
    }
}
