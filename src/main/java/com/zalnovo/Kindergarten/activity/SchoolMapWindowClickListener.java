/*
 * Click listener for a Baidu map info window; every click calls the activity's showNaviChooser,
 * like SchoolMapInfoWindowClickListener.
 */
package com.zalnovo.Kindergarten.activity;

import com.baidu.mapapi.map.InfoWindow;

class SchoolMapWindowClickListener implements InfoWindow.OnInfoWindowClickListener {
	final SchoolMapActivity activity;
	
	SchoolMapWindowClickListener(SchoolMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onInfoWindowClick() {
		activity.showNaviChooser();
	}
}
