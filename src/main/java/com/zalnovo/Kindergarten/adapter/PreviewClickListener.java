/*
 * Forwards a tap on a row's video preview to GrowthAdapter as action code 3, tagged with that
 * row's position.
 */
package com.zalnovo.Kindergarten.adapter;

import android.view.View;

class PreviewClickListener implements View.OnClickListener {
	final GrowthAdapter adapter;
	final int position;
	
    PreviewClickListener(GrowthAdapter adapter, int position) {
    	this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
    	adapter.sendActionMessage(this.position, 3);
    }
}
