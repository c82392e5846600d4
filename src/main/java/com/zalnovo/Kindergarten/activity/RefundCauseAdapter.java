package com.zalnovo.Kindergarten.activity;

import android.content.Context;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.base.BaseListAdapter;
import com.zalnovo.Kindergarten.adapter.base.ViewHolder;
import com.zalnovo.Kindergarten.model.RefundModel;

import java.util.List;

/**
 * Lists refund causes. Each row shows the model's content, with the check state taken from
 * isChecked. The hasItem argument is not used.
 */
class RefundCauseAdapter extends BaseListAdapter<RefundModel> {

    final UserRefundApplyActivity activity;

    RefundCauseAdapter(UserRefundApplyActivity activity, Context context, int layoutId, List<RefundModel> data) {
        super(context, layoutId, data);
        this.activity = activity;
    }

    @Override
    protected void convert(ViewHolder holder, RefundModel model, boolean hasItem) {
        holder.setText(R.id.cause_desc, model.getContent()).setChecked(R.id.cause_state, model.isChecked());
    }

}
