/*
 * Grid adapter that binds each resource entry, a map holding a "title" string and an "image"
 * drawable id, to a title text and an image.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.base.BaseListAdapter2;
import com.zalnovo.Kindergarten.adapter.base.ViewHolder;

import java.util.HashMap;
import java.util.List;

class ResourceGridAdapter extends BaseListAdapter2<HashMap<String, Object>> {
    final UtilityResourceActivity activity;

    ResourceGridAdapter(UtilityResourceActivity activity, Context context, int layoutResId, List datas) {
        super(context, layoutResId, datas);
        this.activity = activity;
    }

    @Override
    protected void convert(ViewHolder holder, HashMap<String, Object> item) {
        // "image" must hold an Integer resource id. If the key is missing, the unboxing with
        // intValue throws NullPointerException.
        holder.setText(R.id.ItemTitle, (String) item.get("title")).setImageResource(R.id.ItemImage, ((Integer) item.get("image")).intValue());
    }
}
