/*
 * Opens the image viewer for a note: a click passes the vector stored at construction and the
 * clicked position to showImages, so replacing that vector afterwards has no effect here.
 */
package com.zalnovo.Kindergarten.activity;

import android.view.View;
import android.widget.AdapterView;

import java.util.Vector;

class NoteItemClickListener implements AdapterView.OnItemClickListener {
	
	final CircleNoteDetailsActivity activity;
	final Vector items;
	
	NoteItemClickListener(CircleNoteDetailsActivity activity, Vector items) {
		this.activity = activity;
		this.items    = items;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		activity.showImages(items, position);
	}
}
