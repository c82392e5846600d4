/*
 * Binds exchange records, held as string-keyed maps, to list rows of UserFlowerExchangeActivity.
 * Each row gets its title from shoppingName, its time from convertTime and its count from
 * flowerNum. It also gets an image loaded from the img URL using the activity's display options.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.base.BaseListAdapter;
import com.zalnovo.Kindergarten.adapter.base.ViewHolder;
import com.zalnovo.Kindergarten.util.CommonData;

import java.util.HashMap;
import java.util.List;

class ExchangeItemAdapter extends BaseListAdapter<HashMap<String, Object>> {

    /**
     * Read only for its options field, which every row's image load uses.
     */
    final UserFlowerExchangeActivity activity;
    ExchangeItemAdapter(UserFlowerExchangeActivity act, Context context, int layoutResId, List<HashMap<String, Object>> data) {
        super(context, layoutResId, data);
        this.activity = act;
    }

    @Override
    protected void convert(ViewHolder helper, HashMap<String, Object> item, boolean hasItem) {
        // Rows are only filled when the row has an item (item != null).
        if (hasItem) {
            // toBigOrSmallUrl is called with false to choose the row image URL. Each value is cast
            // to String, so a map entry of another type throws ClassCastException.
            String url = CommonData.toBigOrSmallUrl(false, (String) item.get("img"));
            helper.setText(R.id.common_item_title, (String)item.get("shoppingName"))
                    .setTimeText(R.id.common_item_time, (String)item.get("convertTime"))
                    .setText(R.id.common_item_num, (String)item.get("flowerNum"))
                    .setImageUrl(R.id.portrait_icon, url, activity.options);
        }
    }
}
