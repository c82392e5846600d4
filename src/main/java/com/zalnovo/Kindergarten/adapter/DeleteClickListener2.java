/*
 * Forwards a tap on a row's delete icon to GrowthAdapter as action code 1, tagged with that row's
 * position.
 */
package com.zalnovo.Kindergarten.adapter;

import android.view.View;

class DeleteClickListener2
  implements View.OnClickListener {
	final GrowthAdapter adapter;
	final int position;

  DeleteClickListener2(GrowthAdapter adapter, int position) {
	this.adapter = adapter;
    this.position = position;
  }

  @Override
  public void onClick(View v) {
    adapter.sendActionMessage(this.position, 1);
  }
}
