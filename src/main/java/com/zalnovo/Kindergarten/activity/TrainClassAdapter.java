/*
 * List adapter for training courses. It binds each course map's title and its "coverFile" image
 * URL, loading the image with the activity's display options.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.base.BaseListAdapter2;
import com.zalnovo.Kindergarten.adapter.base.ViewHolder;

import java.util.HashMap;
import java.util.List;

class TrainClassAdapter extends BaseListAdapter2<HashMap<String, Object>> {
    final UtilityTrainClassActivity activity;

    TrainClassAdapter(UtilityTrainClassActivity activity, Context context, int layoutResId, List datas) {
        super(context, layoutResId, datas);
        this.activity = activity;
    }

    @Override
    protected void convert(ViewHolder holder, HashMap<String, Object> item) {
        String url = (String) item.get("coverFile");
        holder.setText(R.id.course_title, (String) item.get("title")).setImageUrl(R.id.course_image, url, this.activity.options);
        // The visibility is set on every bind. Only the row at position 0 shows divider_first, and
        // every other row hides it.
        holder.setVisible(R.id.divider_first, holder.getPosition() == 0);
    }
}
