/*
 * An adapter for a list on the school screen. It keeps its SchoolActivity reference but never
 * reads it while binding. Each map must supply a String under "name" and a drawable resource id
 * under "image".
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.base.ViewHolder;
import com.zalnovo.Kindergarten.adapter.base.BaseListAdapter;

import java.util.HashMap;
import java.util.List;

/**
 * Binds an entry's name and icon. Rows whose item is null are left as they are.
 */
class SchoolEntryAdapter extends BaseListAdapter<HashMap<String, Object>> {

    final SchoolActivity activity;

    SchoolEntryAdapter(SchoolActivity activity, Context context, int layoutResId, List<HashMap<String, Object>> datas) {
        super(context, layoutResId, datas);
        this.activity = activity;
    }

    @Override
    protected void convert(ViewHolder viewHolder, HashMap<String, Object> item,
                           boolean hasItem) {
        if (hasItem) {
            // Both values are cast, so "name" must hold a String and "image" must hold an Integer
            // resource id.
            viewHolder
                    .setText(R.id.common_item_title, (String) item.get("name"))
                    .setImageResource(R.id.common_item_icon,
                            (Integer) item.get("image"));
        }
    }
}
