/*
 * Baidu map info-window click listener that calls the activity's showNaviChooser on every click.
 */
package com.zalnovo.Kindergarten.activity;

import com.baidu.mapapi.map.InfoWindow;

class SchoolMapInfoWindowClickListener implements InfoWindow.OnInfoWindowClickListener {
	final SchoolMapActivity activity;
	
	SchoolMapInfoWindowClickListener(SchoolMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onInfoWindowClick() {
		activity.showNaviChooser();
	}
}
