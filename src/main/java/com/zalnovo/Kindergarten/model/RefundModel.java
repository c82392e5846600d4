/*
 * Holds one refund item: a title, a content text and a checked flag. The static factories build
 * lists from a string array resource or from three fixed progress steps.
 */
package com.zalnovo.Kindergarten.model;

import android.content.Context;

import com.zalnovo.Kindergarten.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 退款Model
 *
 */
public class RefundModel {
	public String title;
	public String content;
	public boolean checked=false;
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public boolean isChecked() {
		return checked;
	}
	public void setChecked(boolean checked) {
		this.checked = checked;
	}
	/**
	 * Makes one unchecked item per string in refund_array. title is left null, and an empty array
	 * gives an empty list.
	 */
	public static List<RefundModel> getRefund(Context context){
		String[] array=context.getResources().getStringArray(R.array.refund_array);
		List<RefundModel> result=new ArrayList<RefundModel>();
		for(String str:array){
			RefundModel model=new RefundModel();
			model.setContent(str);
			model.setChecked(false);
			result.add(model);
		}
		return result;
	}
	
	/**
	 * Builds three progress steps from parallel title and content arrays. Only the first step is
	 * marked checked, so the first stage shows as current.
	 */
	public static List<RefundModel> getRefundPro(Context c){
		String title[]={"退款审核处理中","支付平台处理中","退款成功"};
		String content[]={"您的退款申请已受理，客服会尽快完成审核，预计需要2-3个工作日","客服审核通过，正在处理退款,预计1-3个工作日内完成退款","退款金额：200.00元"};
		List<RefundModel> result=new ArrayList<RefundModel>();
		for(int i=0;i<title.length;i++){
			RefundModel model=new RefundModel();
			model.setTitle(title[i]);
			model.setContent(content[i]);
			if(i==0){
				model.setChecked(true);
			}else{
				model.setChecked(false);
			}
			result.add(model);
		}
		return result;
	}
}
