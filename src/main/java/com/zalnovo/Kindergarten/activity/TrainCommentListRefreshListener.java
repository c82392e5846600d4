/*
 * Click handler that reloads comments from the first page ("0"). It uses the activity's current
 * endTime and does not reset it.
 */
package com.zalnovo.Kindergarten.activity;

import android.view.View;

class TrainCommentListRefreshListener implements View.OnClickListener {
    final UtilityTrainCommentListActivity activity;

    TrainCommentListRefreshListener(UtilityTrainCommentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.loadComments("0", this.activity.endTime);
    }
}
