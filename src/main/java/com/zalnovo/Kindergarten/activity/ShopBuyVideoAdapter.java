/*
 * Binds each video product map to a list row, showing its name followed by a colon, its price
 * after a currency sign, and a buy button whose listener carries the row's map back to the owning
 * activity.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.base.BaseListAdapter;
import com.zalnovo.Kindergarten.adapter.base.ViewHolder;

import java.util.HashMap;
import java.util.List;

class ShopBuyVideoAdapter extends BaseListAdapter<HashMap<String, Object>> {
    final ShopBuyVideoActivity activity;

    ShopBuyVideoAdapter(ShopBuyVideoActivity shopBuyVideoActivity, Context context, int layoutId, List<HashMap<String, Object>> listData) {
        super(context, layoutId, listData);
        this.activity = shopBuyVideoActivity;
    }

    @Override
    protected void convert(ViewHolder helper, HashMap<String, Object> item, boolean hasItem) {
        // Rows are bound only when the row has an item (item != null); otherwise nothing is set.
        if (hasItem) {
            String videoName = (String) item.get("name");
            String videoPrice = (String) item.get("money");
            // name and money must be Strings or the casts throw; a missing key shows as "null"
            // through string concatenation. Each bind creates a new listener, so the button always
            // refers to the map bound in this call.
            helper.setText(R.id.common_item_title, videoName + ":").setOnClickListener(R.id.shop_buy, new ShopBuyVideoItemClickListener(this, item)).setText(R.id.common_item_content, "￥" + videoPrice);
        }
    }
}
