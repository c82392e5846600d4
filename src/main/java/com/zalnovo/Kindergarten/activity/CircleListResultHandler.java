package com.zalnovo.Kindergarten.activity;

import org.apache.http.Header;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;

class CircleListResultHandler extends ResultCallback {
	final CircleListFragment fragment;

	final String type;
	final String endTime;
	
	CircleListResultHandler(CircleListFragment fragment, String type, String endTime){
        this.fragment = fragment;
        this.type = type;
        this.endTime = endTime;
    }
	
	@Override
	public void onResultSuccess(Header[] headers, ApiResponse2 response, String msg, int code) {
		super.onResultSuccess(headers, response, msg, code);
		// onListLoaded already switches to the content state. It may then switch to the empty
		// view, which is kept when there are no items.
		fragment.onListLoaded(this.type, response, this.endTime);
		if (this.fragment.items != null  && this.fragment.items.size() == 0) {
		} else {
			fragment.showState(3);
		}

	}
	@Override
	public void onResultFail(String msg, int code) {
		super.onResultFail(msg, code);
		// The error view is shown only while loadMode is 0. Failures on refresh or load-more keep
		// the current content on screen.
		if(fragment.loadMode == 0)
		    fragment.showState(2);
	}
}
