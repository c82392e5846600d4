/*
 * Lists leader-mailbox messages ten at a time and lets permitted users post a new question or
 * delete one by long press. The stored "leaderFlag" preference and the role type decide whether
 * the question form and long-press delete are offered. loadMailbox posts a page request whose
 * reply reaches showMailboxResult, which replaces the list on a "0" (refresh) load and appends on
 * a "1" (more) load. Tapping an item opens the detail screen with request code 2015, and its
 * result can trigger a refresh.
 */
package com.zalnovo.Kindergarten.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.loopj.android.http.RequestParams;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.LeaderMailboxAdapter;
import com.zalnovo.Kindergarten.config.PrefsManager;
import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.RequestHelper;
import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.util.CommonData;
import com.zalnovo.Kindergarten.util.DialogUtils;
import com.zalnovo.Kindergarten.view.LoadListView;
import com.zalnovo.Kindergarten.util.UrlConstants;

import java.util.HashMap;
import java.util.Vector;

public class UserLeaderMailboxActivity extends BaseActivity implements LoadListView.OnLoadListener{
	
	private LoadListView listView;
	Context context;
	LeaderMailboxAdapter adapter;
	Vector<HashMap<String,Object>> mailboxList;
	private EditText inputEdit;
	private String title="",content;
	int type=0;
	/**
	 * Question endpoint chosen by the "type" extra, which must be 0 or 1: 0 uses mailBoxQuestion
	 * and 1 uses setAdviceAdmin.
	 */
	private String[] urls={UrlConstants.mailBoxQuestion,UrlConstants.setAdviceAdmin};
	/**
	 * Paging cursor: "0" for the first page, then the questionsTime of the last loaded item.
	 */
	private String lastTime="0";
	private LinearLayout questionLayout;
	/**
	 * Index of the item last tapped or long-pressed, read by delete and by the detail-screen
	 * result handler; it stays -1 until then.
	 */
	int selectedPosition=-1;
	Dialog loadingDialog;
	private PrefsManager sessionHelper;

	private boolean isLeader=false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.user_feedback_list);
		super.onCreate(savedInstanceState);
		initView();
	}

	 private void initView() {
		context=this;
		sessionHelper = PrefsManager.getInstance(this);
		String leaderFlag = sessionHelper.getString("leaderFlag");
		int roleType = sessionHelper.getRoleType();
		// Any value other than "1" counts as not a leader.
		if(leaderFlag.equals("1")){
			isLeader=true;
		}else{
			isLeader=false;
		}
		loadingDialog=DialogUtils.createCancelableDialog(context);
		title=getString(R.string.user_feedabck);
		type=getIntent().getIntExtra("type", 0);
		setTitle(title);
		inputEdit=(EditText)findViewById(R.id.mEditText);
		questionLayout=(LinearLayout)findViewById(R.id.ll_question);
		listView=(LoadListView)findViewById(R.id.mLoadListView);
		listView.setSelector(new ColorDrawable(Color.alpha(0))); 
		listView.setVisibility(View.VISIBLE);
		listView.setInterface(this);
		listView.setOnItemClickListener(this);
		mailboxList=new Vector<HashMap<String,Object>>();
		// Role type 1 or a non-leader gets the form and long-press delete; a leader with any other
		// role type can only read.
		if(roleType ==1 || !isLeader){
			questionLayout.setVisibility(View.VISIBLE);
			listView.setOnItemLongClickListener(this);
		}else{
			questionLayout.setVisibility(View.GONE);
		}
		adapter=new LeaderMailboxAdapter(context, mailboxList);
		listView.setAdapter(adapter);
		loadMailbox("0", lastTime);
	}
	 
	public void commit(View v)
	{
		content=inputEdit.getText().toString().trim();
		
		if(TextUtils.isEmpty(content)){
			AppUtils.showToast(context, getString(R.string.user_feedabck_null));
		}else{
			sendQuestion();
		}
		
	}
	private void sendQuestion(){
		RequestParams params=new RequestParams();
		params.put("content", content);
		RequestHelper.requestPost(context, params, urls[type], new LeaderMailboxSendCallback(this));
	}
	
	private void loadMailbox(String pupFlag,String endTime)
	{
		loadingDialog.show();
		RequestParams params=new RequestParams();
		params.put("limit", 10);
		params.put("endTime", endTime);
		params.put("type", pupFlag);
		RequestHelper.requestPost(context, params, UrlConstants.getMailBoxList, new LeaderMailboxReplyCallback(this, endTime));	
	}
	
	public void showMailboxResult(ApiResponse2 response,String pupFlag)
	{
		Vector<HashMap<String,Object>> results=response.getRecords();
		if(results!=null && results.size()>0)
		{
			// A refresh replaces the list only when records came back. An empty refresh keeps the
			// old items and shows the empty state instead.
			if(pupFlag.equals("0"))
			{
				mailboxList.clear();
			}
			mailboxList.addAll(results);
			adapter.setItems(mailboxList);
		}else{
			if(pupFlag.equals("0"))
			{
				onShowEmpty(getString(R.string.app_name), -1);
			}
		}
		// Called whatever the page held, including null.
		onLoadFinish(results,listView);
	}
	@Override
	public void onLoadMore() {
		// Needs at least one loaded item, because on an empty list get(-1) throws. The last item's
		// questionsTime becomes the endTime for the next page.
		lastTime=(String)mailboxList.get(mailboxList.size()-1).get("questionsTime");
		loadMailbox("1", lastTime);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==RESULT_OK)
		{
			switch (requestCode) {
			case 2015:
				if(data!=null )
				{
					// An item whose readFlag is not "1" triggers a refresh from the start, and an
					// isRefresh extra set to true triggers another, so both conditions together
					// send two loads.
					if(!mailboxList.get(selectedPosition).get("readFlag").equals("1")){
						loadMailbox("0","0");
					}
					boolean refresh=data.getBooleanExtra("isRefresh", false);
					if(refresh)
					{
						loadMailbox("0","0");
					}
				}
				break;
			default:
				break;
			}
		}
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.confirm_ok:
			delete();
			break;
		default:
			break;
		}
	}
	private void delete()
	{
		// Uses the item chosen by the last long press.
		String mailboxId=(String)mailboxList.get(selectedPosition).get("mailboxId");
		RequestParams params=new RequestParams();
		params.put("id", mailboxId);
		RequestHelper.requestPost(context, params, UrlConstants.setDeleteFlag, new LeaderMailboxDeleteCallback(this));
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		selectedPosition=position;
		Intent intent=new Intent(this,UserLeaderMailboxDetailActivity.class);
		// The whole item map is passed under CommonData.mapsKey, and the leader flag travels as
		// "member_type".
		intent.putExtra(CommonData.mapsKey, mailboxList.get(position));
		intent.putExtra("member_type", isLeader);
		startActivityForResult(intent, 2015);
		super.onItemClick(parent, view, position, id);
	}
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		selectedPosition=position;
		String text=getString(R.string.notice_del_content);
		String ok=getString(R.string.version_ok);
		String cancel=getString(R.string.version_cancel);
		showDialog(text, true);
		// Returning true consumes the long press, so the item click does not also fire.
		return true;
	}
}
