/*
 * Binds each flower record map to a row showing its description, its time through the view
 * holder's setTimeText, and the flower number.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.base.BaseListAdapter;
import com.zalnovo.Kindergarten.adapter.base.ViewHolder;

import java.util.HashMap;
import java.util.List;

class UserFlowerAdapter extends BaseListAdapter<HashMap<String, Object>> {
    final UserFlowerActivity activity;

    UserFlowerAdapter(UserFlowerActivity userFlowerActivity, Context context, int layoutId, List<HashMap<String, Object>> listData) {
        super(context, layoutId, listData);
        this.activity = userFlowerActivity;
    }

    @Override
    protected void convert(ViewHolder helper,
                           HashMap<String, Object> item, boolean hasItem) {
        // The row is bound only when item != null, and all three values must be Strings or
        // the cast throws.
        if (hasItem) {
            // The keys read are showStr, time and number; unlike the article adapters, the time is
            // not passed through AppUtils.formatDate.
            helper.setText(R.id.common_item_title, (String) item.get("showStr")).setTimeText(R.id.common_item_time, (String) item.get("time"))
                    .setText(R.id.flower, (String) item.get("number"));
        }
    }
}
