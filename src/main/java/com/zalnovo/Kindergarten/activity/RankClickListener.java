/*
 * Reloads the ranking through the activity whenever the view this is set on is clicked.
 */
package com.zalnovo.Kindergarten.activity;

import android.view.View;

class RankClickListener implements View.OnClickListener {

    final RankActivity activity;

    RankClickListener(RankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadRanking();
    }
}
