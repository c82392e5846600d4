package com.zalnovo.Kindergarten.activity;

import org.apache.http.Header;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;
import com.zalnovo.Kindergarten.util.AppUtils;

class SchoolPeopleListDeleteCallback extends ResultCallback {
	final SchoolPeopleListActivity activity;
	
	SchoolPeopleListDeleteCallback(SchoolPeopleListActivity activity) {
		this.activity = activity;
		
	}

	@Override
	public void onResultSuccess(Header[] headers, ApiResponse2 response, String message, int code) {
		super.onResultSuccess(headers, response, message, code);
		AppUtils.showToast(activity.context, message);
		// selectedIndex is a row of contacts (possibly a search result); the same contact, not the
		// same index, is dropped from allContacts.
		activity.allContacts.remove(activity.contacts.remove(activity.selectedIndex));
		activity.adapter.removeItem(activity.selectedIndex);
		// The empty view appears only once the last contact has been removed.
		if(activity.contacts!=null&&activity.contacts.size()==0){
			activity.showEmptyView();
		}
	}

	@Override
	public void onFinish() {
		super.onFinish();
		activity.dissLoading();
	}
}
