package com.zalnovo.Kindergarten.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class CircleListItemClickListener implements AdapterView.OnItemClickListener {
    
	final CircleListFragment fragment;
	
	CircleListItemClickListener(CircleListFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    	// No extras are put on the intent, so the details screen gets nothing about the tapped
    	// item.
    	Intent intent = new Intent(fragment.getActivity(), CircleNoteDetailsActivity.class);
    	fragment.startActivity(intent);
    }
}
