/*
 * Adapter for the parent rows on the student edit screen. Each row is a map whose Name, relation
 * and mobile values fill the title, content and phone text views.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.base.BaseListAdapter;
import com.zalnovo.Kindergarten.adapter.base.ViewHolder;

import java.util.HashMap;
import java.util.List;

class SchoolStudentEditAdapter extends BaseListAdapter<HashMap<String, Object>> {
    final SchoolStudentEditActivity activity;

    SchoolStudentEditAdapter(SchoolStudentEditActivity activity, Context context, int resource, List<HashMap<String, Object>> list) {
        super(context, resource, list);
        this.activity = activity;
    }

    @Override
    protected void convert(ViewHolder holder, HashMap<String, Object> item, boolean hasItem) {
        // Rows are filled only when item != null.
        if (hasItem) {
            // Each value is cast to String, so every key must hold a String or be absent; a value
            // of another type throws ClassCastException during binding.
            holder.setText(R.id.common_item_title, (String) item.get("Name"))
                    .setText(R.id.common_item_content, (String) item.get("relation"))
                    .setText(R.id.common_item_phone, (String) item.get("mobile"));
        }
    }
}
