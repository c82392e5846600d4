/*
 * Reports a tap on a post's delete view to the feed handler as message what 1, carrying the row
 * position.
 */
package com.zalnovo.Kindergarten.adapter;

import android.view.View;

class PraiseClickListener implements View.OnClickListener {
    final int position;
    final FeedAdapter adapter;

    PraiseClickListener(FeedAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.sendPositionMessage(position, 1);
    }
}
