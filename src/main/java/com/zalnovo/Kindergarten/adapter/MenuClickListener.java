/*
 * Shows a post's popup menu next to the tapped more button. A fresh MenuItemListener is attached
 * on each show, so the chosen action is reported with this listener's row position and holder.
 */
package com.zalnovo.Kindergarten.adapter;

import android.view.View;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.view.CommentPopupWindow;

class MenuClickListener implements View.OnClickListener {
    final FeedAdapter adapter;
    final CommentPopupWindow popup;
    final int position;
    final FeedAdapter.ViewHolder holder;

    MenuClickListener(FeedAdapter adapter, CommentPopupWindow popup, int position,
                      FeedAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.popup = popup;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        popup.setCommentListener(new MenuItemListener(this));
        popup.setAnimationStyle(R.style.CircleStyle);
        popup.showNearView(v);
    }
}
