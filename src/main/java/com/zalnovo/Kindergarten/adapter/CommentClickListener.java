/*
 * Forwards a tap on a row's comment-count view to GrowthAdapter as action code 2, tagged with the
 * row position it was built for.
 */
package com.zalnovo.Kindergarten.adapter;

import android.view.View;

class CommentClickListener implements View.OnClickListener {

	final GrowthAdapter adapter;
	final int position;

	CommentClickListener(GrowthAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		adapter.sendActionMessage(this.position, 2);
	}
}
