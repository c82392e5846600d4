/*
 * An item-click listener for one row's reply list. It passes the row position and the tapped reply
 * index to FeedAdapter.handleCommentClick, and only afterwards stores this row's holder in
 * pendingHolder.
 */
package com.zalnovo.Kindergarten.adapter;

import android.view.View;
import android.widget.AdapterView;

class ReplyItemClickListener implements AdapterView.OnItemClickListener
{
	final int position;

	final FeedAdapter handler;

	final FeedAdapter.ViewHolder holder;

	ReplyItemClickListener(FeedAdapter handler, final int position, FeedAdapter.ViewHolder holder)
	{
		this.handler = handler;
		this.position = position;
		this.holder = holder;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index, long id)
	{
		this.handler.handleCommentClick(position, index);
		this.handler.pendingHolder = holder;
	}
}
