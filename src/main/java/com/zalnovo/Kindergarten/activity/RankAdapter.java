/*
 * Fills one ranking row per map with a name, info, a count, and a portrait loaded with the
 * activity's display options. The rank is shown either as an icon or as a number.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.base.ViewHolder;
import com.zalnovo.Kindergarten.adapter.base.BaseListAdapter;

import java.util.HashMap;
import java.util.List;

class RankAdapter extends BaseListAdapter<HashMap<String, Object>> {

    final RankActivity activity;
    /**
     * Icons for the top places, in rank order. The array's length sets how many leading rows show
     * an icon instead of a number.
     */
    final int rankIcons[];

    RankAdapter(RankActivity activity, Context context, int layoutResId, List<HashMap<String, Object>> datas, int[] rankIcons) {
        super(context, layoutResId, datas);
        this.activity = activity;
        this.rankIcons = rankIcons;
    }

    @Override
    protected void convert(ViewHolder viewHolder, HashMap<String, Object> item, boolean hasItem) {
        if (hasItem) {
            // The displayed rank is the zero-based row position plus one.
            int i = viewHolder.getPosition();
            viewHolder
                    .setText(R.id.common_item_title, (String) item.get("name"))
                    .setText(R.id.common_item_content,
                            (String) item.get("info"))
                    .setText(R.id.common_item_num,
                            (String) item.get("num"))
                    .setText(R.id.rank, "" + (i + 1))
                    .setImageUrl(R.id.portrait,
                            (String) item.get("headurl"),
                            activity.options);

            // For example, with 3 icons, rows 0 to 2 show rankIcons[0] to rankIcons[2] and hide
            // the number, while row 3 onward shows "4", "5" and so on. Both branches set the
            // visibility of both views because a reused row may still carry the other state.
            if (i < rankIcons.length) {

                viewHolder.setImageResource(R.id.rank_icon,
                        rankIcons[i]);
                viewHolder.setVisible(R.id.rank, false)
                        .setVisible(R.id.rank_icon, true);
            } else {
                viewHolder.setVisible(R.id.rank, true).setVisible(
                        R.id.rank_icon, false);
            }
        }
    }
}
