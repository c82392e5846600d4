/*
 * Binds NoticeSelectActivity's list rows from maps, putting each map's "title" value into the
 * common title view. The activity reference is held but is not used while binding.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.base.BaseListAdapter;
import com.zalnovo.Kindergarten.adapter.base.ViewHolder;

import java.util.HashMap;
import java.util.List;

class NoticeSelectAdapter extends BaseListAdapter<HashMap<String, Object>> {

    final NoticeSelectActivity activity;

    NoticeSelectAdapter(NoticeSelectActivity activity, Context context, int layoutResId, List<HashMap<String,Object>> initData) {
        super(context, layoutResId, initData);
        this.activity = activity;
    }

    @Override
    protected void convert(ViewHolder viewHolder, HashMap<String, Object> data, boolean hasItem) {
        // The title is set only when the row has an item (data != null).
        if (hasItem) {
            // The value is cast to String, so a title of any other type throws ClassCastException.
            viewHolder.setText(R.id.common_item_title, (String) data.get("title"));
        }
    }
}
