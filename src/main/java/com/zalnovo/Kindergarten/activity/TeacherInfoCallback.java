/*
 * Delivers teacher info replies to the fragment. It keeps the type and endTime of the request so
 * that onDataLoaded can tell a first page (endTime "0") from a later one.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;

import org.apache.http.Header;

class TeacherInfoCallback extends ResultCallback {
	
	final TeacherInfoFragment fragment;
	final String type;
	final String endTime;
	
	TeacherInfoCallback(TeacherInfoFragment fragment, String type, String endTime) {
		this.fragment   = fragment;
		this.type       = type;
		this.endTime    = endTime;
	}
	
    @Override  
    public void onResultSuccess(Header[] headers, ApiResponse2 response, String message, int code) {  
        super.onResultSuccess(headers, response, message, code);
        fragment.onDataLoaded(type, response, endTime);
        // The literal 3 is the fragment's SUCCESS state.
        fragment.setViewState(3);
        if (fragment.items != null && fragment.items.size() == 0) {
        }
    }
   
    @Override  
    public void onResultFail(String message, int code) {
        super.onResultFail(message, code);
        // Only the initial load (loadState 0) switches to the error view, code 2; a failed
        // load-more, after onLoadMore has set loadState to 2, leaves the list on screen.
        if (fragment.loadState == 0) {
        	fragment.setViewState(2);
        }
    }
    
}
