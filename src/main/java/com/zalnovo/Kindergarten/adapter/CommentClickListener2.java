/*
 * Reports a tap on a post's flower area to the feed handler as message what 2, with the row
 * position as obj.
 */
package com.zalnovo.Kindergarten.adapter;

import android.view.View;

class CommentClickListener2 implements View.OnClickListener {
    final int position;
    final FeedAdapter adapter;

    CommentClickListener2(FeedAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.sendPositionMessage(position, 2);
    }
}
