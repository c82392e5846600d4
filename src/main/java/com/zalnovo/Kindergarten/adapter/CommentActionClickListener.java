/*
 * A click listener bound to one feed row; each click forwards the stored row position to
 * FeedAdapter.sendPositionMessage with the code 3.
 */
package com.zalnovo.Kindergarten.adapter;

import android.view.View;

class CommentActionClickListener implements View.OnClickListener
{
	final int position;

	final FeedAdapter handler;

	CommentActionClickListener(FeedAdapter handler, final int position)
	{
		this.handler = handler;
		this.position = position;
	}

	@Override
	public void onClick(View v)
	{
		this.handler.sendPositionMessage(position, 3);
	}
}
