/*
 * Binds per-class attendance rows in the UtilityAttendClassActivity list. Each row is a HashMap
 * whose "name", "chuqin", "queqin" and "attendance" entries become the text of four views.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.base.BaseListAdapter;
import com.zalnovo.Kindergarten.adapter.base.ViewHolder;

import java.util.HashMap;
import java.util.List;

class AttendClassAdapter extends BaseListAdapter<HashMap<String, Object>> {

    final UtilityAttendClassActivity activity;

    AttendClassAdapter(UtilityAttendClassActivity activity, Context context, int layoutId, List<HashMap<String, Object>> data) {
        super(context, layoutId, data);
        this.activity = activity;
    }

    @Override
    protected void convert(ViewHolder holder, HashMap<String, Object> map, boolean hasItem) {
        // Rows are filled only when the row has an item (map != null).
        if (hasItem) {
            // Each value is cast to String. A key that is missing gives null, and a key that holds
            // any other type throws ClassCastException.
            holder.setText(R.id.title, (String) map.get("name"))
                    .setText(R.id.chuqin_num, (String) map.get("chuqin"))
                    .setText(R.id.queqin_num, (String) map.get("queqin"))
                    .setText(R.id.chuqin_rate, (String) map.get("attendance"));
        }
    }

}
