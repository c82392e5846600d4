/*
 * A long-press listener for one row's reply list. It opens FeedAdapter.showCommentMenu for the row
 * position and pressed index, and returns true so the press is consumed and no item click follows.
 */
package com.zalnovo.Kindergarten.adapter;

import android.view.View;
import android.widget.AdapterView;

class ReplyItemLongClickListener implements AdapterView.OnItemLongClickListener
{
	final int position;

	final FeedAdapter handler;

	ReplyItemLongClickListener(FeedAdapter handler, final int position)
	{
		this.handler = handler;
		this.position = position;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View view, int index, long id)
	{
		this.handler.showCommentMenu(position, index);
		return true;
	}
}
