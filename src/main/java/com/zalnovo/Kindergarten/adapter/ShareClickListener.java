/*
 * Forwards a tap on a row's share icon to GrowthAdapter as action code 0, tagged with that row's
 * position.
 */
package com.zalnovo.Kindergarten.adapter;

import android.view.View;

class ShareClickListener
  implements View.OnClickListener
{
  final GrowthAdapter adapter;
  final int position;

  ShareClickListener(GrowthAdapter adapter, int position)
  {
	this.adapter = adapter;
    this.position = position;
  }

  @Override
  public void onClick(View v) {
    adapter.sendActionMessage(this.position, 0);
  }
}
