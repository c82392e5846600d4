/*
 * Forwards the result of one order-list request to its fragment. Success passes the response and
 * the request's endTime to onOrdersLoaded, and failure shows the error view with an empty message.
 */
package com.zalnovo.Kindergarten.order;

import org.apache.http.Header;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;

class OrderResultCallback extends ResultCallback
{
	final OrderListFragment fragment;
	/**
	 * The cursor of the request this callback belongs to.
	 */
	final String endTime;

	OrderResultCallback(OrderListFragment fragment,String endTime) {
		this.fragment = fragment;
		this.endTime = endTime;
	}
	@Override
	public void onResultSuccess(Header[] headers, ApiResponse2 response,
			String rawResponse,int code) {
		super.onResultSuccess(headers, response, rawResponse, code);
		fragment.onOrdersLoaded(response,endTime);
	}
	

	@Override
	public void onResultFail(String rawResponse, int code) {
		super.onResultFail(rawResponse, code);
		fragment.onShowError("", -1);
	}
	
}
