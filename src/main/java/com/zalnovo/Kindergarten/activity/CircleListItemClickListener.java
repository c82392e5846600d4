/*
 * Opens CircleNoteDetailsActivity when a row of CircleListFragment is tapped, passing that row's
 * map as an extra.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zalnovo.Kindergarten.util.CommonData;

class CircleListItemClickListener implements AdapterView.OnItemClickListener {
    
	final CircleListFragment fragment;
	
	CircleListItemClickListener(CircleListFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    	// The details screen reads the tapped row under "maps".
    	Intent intent = new Intent(fragment.getActivity(), CircleNoteDetailsActivity.class);
    	// A position past the end of items opens the details screen without the extra.
    	if (position < fragment.items.size()) {
    		intent.putExtra(CommonData.mapsKey, fragment.items.get(position));
    	}
    	fragment.startActivity(intent);
    }
}
