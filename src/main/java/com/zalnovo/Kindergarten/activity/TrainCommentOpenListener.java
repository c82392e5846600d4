/*
 * Click handler that opens UtilityTrainCommentListActivity from the adapter's activity. It passes
 * that activity's cid as the "cid" extra of the intent.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Intent;
import android.view.View;

class TrainCommentOpenListener implements View.OnClickListener {
    final TrainCommentAdapter adapter;

    TrainCommentOpenListener(TrainCommentAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(this.adapter.activity, UtilityTrainCommentListActivity.class);
        intent.putExtra("cid", this.adapter.activity.cid);
        this.adapter.activity.startActivity(intent);
    }
}
