/*
 * Adapter for shop categories. Each row shows sortName and hosts a grid bound to that category's
 * content vector.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.base.BaseListAdapter;
import com.zalnovo.Kindergarten.adapter.base.ViewHolder;
import com.zalnovo.Kindergarten.util.CommonData;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

class ShopSortAdapter extends BaseListAdapter<HashMap<String, Object>> {
    final ShopActivity activity;

    ShopSortAdapter(ShopActivity activity, Context context, int resource, List<HashMap<String, Object>> list) {
        super(context, resource, list);
        this.activity = activity;
    }

    @Override
    protected void convert(ViewHolder holder, HashMap<String, Object> item, boolean hasItem) {
        if (hasItem) {
            // type comes from CommonData.parseIntOrZero on the row's type string. It goes to both
            // the grid adapter and its click listener, so the prices shown and the opened item use
            // the same type.
            int type = CommonData.parseIntOrZero((String) item.get("type"));
            holder.setText(R.id.shop_sort_name, (String) item.get("sortName"));
            // content must be a Vector of maps. The same instance backs the grid adapter and the
            // click listener, so a click at position n opens the map shown in cell n.
            Vector<HashMap<String, Object>> content = (Vector) item.get("content");
            ShopItemAdapter adapter = new ShopItemAdapter(this, this.context, R.layout.shop_item, content, type);
            holder.setOnItemClickListener(R.id.shop_sort_gridView, new ShopSortItemClickListener(this, content, type));
            holder.setAdapter(R.id.shop_sort_gridView, adapter);
        }
    }
}
