/*
 * Binds the same name and icon as the entry adapter, but accepts any BaseActivity. The stored
 * activity is not used during binding, and each map needs a String under "name" and an Integer
 * drawable id under "image".
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.base.ViewHolder;
import com.zalnovo.Kindergarten.adapter.base.BaseListAdapter;

import java.util.HashMap;
import java.util.List;

/**
 * Binds a name and an icon per row, only for rows with a non-null item.
 */
class SchoolItemAdapter extends BaseListAdapter<HashMap<String, Object>> {

    final BaseActivity activity;

    SchoolItemAdapter(BaseActivity activity, Context context, int layoutResId, List<HashMap<String, Object>> datas) {
        super(context, layoutResId, datas);
        this.activity = activity;
    }

    @Override
    protected void convert(ViewHolder viewHolder, HashMap<String, Object> item,
                           boolean hasItem) {
        if (hasItem) {
            // A value of another type under either key fails its cast when the row is bound.
            viewHolder
                    .setText(R.id.common_item_title, (String) item.get("name"))
                    .setImageResource(R.id.common_item_icon,
                            (Integer) item.get("image"));
        }
    }
}
