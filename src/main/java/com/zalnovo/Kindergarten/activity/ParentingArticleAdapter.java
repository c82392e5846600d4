/*
 * A list adapter that fills one article row per map. Each row shows a title, a brief, a source
 * line, the formatted creation time, the read count, and an image loaded from a converted URL with
 * the activity's display options.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.base.ViewHolder;
import com.zalnovo.Kindergarten.adapter.base.BaseListAdapter;
import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.util.CommonData;

import java.util.HashMap;
import java.util.List;

class ParentingArticleAdapter extends BaseListAdapter<HashMap<String, Object>> {

    final ParentingActivity activity;
    /**
     * A format string with one %s slot, which receives the row's kgName.
     */
    final String titleFormat;

    ParentingArticleAdapter(ParentingActivity activity, Context context, int layoutResId, List<HashMap<String, Object>> datas, String titleFormat) {
        super(context, layoutResId, datas);
        this.activity = activity;
        this.titleFormat = titleFormat;
    }

    @Override
    protected void convert(ViewHolder viewHolder, HashMap<String, Object> item,
                           boolean hasItem) {
        // A row is bound only when it has an item (item != null).
        if (hasItem) {
            // The URL returned by CommonData.toBigOrSmallUrl with false is used for both the debug
            // log and the image load; the raw imagePath is not loaded.
            String url = CommonData.toBigOrSmallUrl(false, (String) item
                    .get("imagePath"));

            AppUtils.logDebug("setAdapter  imageUrl==" + url);

            // Every value is cast to String, so a map entry of another type fails the cast.
            // viewNum is shown after the "阅读:" prefix, and createTime passes through
            // AppUtils.formatTime before display.
            viewHolder.setText(R.id.title, (String) item.get("title"))
                    .setText(R.id.content, (String) item.get("brief"))
                    .setText(R.id.from, String.format(titleFormat, (String) item.get("kgName")))
                    .setText(R.id.time,
                            AppUtils.formatTime((String) item.get("createTime")))
                    .setText(R.id.tv_read_count,
                            "阅读:" + (String) item.get("viewNum"))
                    .setImageUrl(R.id.photo, url, activity.options);
        }
    }
}
