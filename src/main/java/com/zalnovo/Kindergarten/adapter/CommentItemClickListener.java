/*
 * Relays a tap on an entry in a row's nested comment list to GrowthAdapter.onCommentClick. It
 * pairs the outer row position kept here with the index of the tapped comment.
 */
package com.zalnovo.Kindergarten.adapter;

import android.view.View;
import android.widget.AdapterView;

class CommentItemClickListener implements AdapterView.OnItemClickListener {

    final GrowthAdapter adapter;
    final int position;


    CommentItemClickListener(GrowthAdapter adapter,int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        adapter.onCommentClick(this.position,position);
     }
}
