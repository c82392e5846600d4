/*
 * Reload click handler that clears endTime to "0" and then requests the first page of comments
 * again.
 */
package com.zalnovo.Kindergarten.activity;

import android.view.View;

class TrainClassInfoReloadListener implements View.OnClickListener {
    final UtilityTrainClassInfoActivity activity;

    TrainClassInfoReloadListener(UtilityTrainClassInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.endTime = "0";
        this.activity.loadComments("0", this.activity.endTime);
    }
}
