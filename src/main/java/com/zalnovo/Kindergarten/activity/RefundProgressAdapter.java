/*
 * Renders the refund progress steps in UserRefundDetailActivity's list. Each row shows a one-based
 * step number and the model's title and content. It also shows a filled or empty oval with
 * matching text colors, chosen by isChecked. The colors and the row count used for the connecting
 * line come from the activity's fields.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.base.BaseListAdapter;
import com.zalnovo.Kindergarten.adapter.base.ViewHolder;
import com.zalnovo.Kindergarten.model.RefundModel;

import java.util.List;

class RefundProgressAdapter extends BaseListAdapter<RefundModel> {

    final UserRefundDetailActivity activity;

    RefundProgressAdapter(UserRefundDetailActivity activity, Context context, int layoutId, List<RefundModel> data) {
        super(context, layoutId, data);
        this.activity = activity;
    }

    @Override
    protected void convert(ViewHolder holder, RefundModel model, boolean hasItem) {
        // The holder position is zero-based, so the first row reads "1", the second "2", and so
        // on.
        final int position = holder.getPosition();
        holder.setText(R.id.progress_num, (position + 1) + "")
                .setText(R.id.progress_title, model.getTitle())
                .setText(R.id.progress_desc, model.getContent());
        if (model.isChecked()) {
            holder.setImageResource(R.id.progress_num, R.drawable.state_oval_p)
                    .setTextColor(R.id.progress_title, activity.greyColor)
                    .setTextColor(R.id.progress_desc, activity.greyColor);
        } else {
            holder.setImageResource(R.id.progress_num, R.drawable.state_oval_n)
                    .setTextColor(R.id.progress_title, activity.greyTextColor)
                    .setTextColor(R.id.progress_desc, activity.greyTextColor);
        }
        // The connector is hidden only on the last row, measured against progressItems, so that
        // list must match the adapter's data. For example, with 4 items only position 3 hides it.
        holder.setVisible(R.id.line_view, position != activity.progressItems.size() - 1);
    }

}
