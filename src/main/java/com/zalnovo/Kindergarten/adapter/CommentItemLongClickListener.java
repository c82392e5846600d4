/*
 * Relays a long press on a nested comment entry to GrowthAdapter.onCommentLongClick, passing the
 * outer row position and the comment index.
 */
package com.zalnovo.Kindergarten.adapter;

import android.view.View;
import android.widget.AdapterView;

class CommentItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final GrowthAdapter adapter;
	final int position;

    CommentItemLongClickListener(GrowthAdapter adapter, int position) {
    	this.adapter = adapter;
        this.position = position;
    }
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
    	adapter.onCommentLongClick(this.position,position);
        // Returning true consumes the long press, so no ordinary item click follows it.
        return true;
    }
}
