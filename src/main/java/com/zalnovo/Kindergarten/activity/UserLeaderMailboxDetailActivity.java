/*
 * Shows one mailbox question and its answer, passed in as a map, and lets a leader reply. The
 * "member_type" extra together with role type 2 makes the viewer a replying member: the title
 * names the asker, and the reply form stays visible while there is no answer. For everyone else
 * the form is hidden. Opening the screen marks the item read on the server for whichever side has
 * not read it, and leaving by the top-bar back or the back key returns RESULT_OK to the list.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.config.PrefsManager;
import com.zalnovo.Kindergarten.http.RequestHelper;
import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.util.CommonData;
import com.zalnovo.Kindergarten.util.UrlConstants;

import java.util.HashMap;

public class UserLeaderMailboxDetailActivity extends BaseActivity{
	Context context;
	private HashMap<String,Object> mailbox;
	private TextView questionContent,questionTime,answerContent,answerTime,questionTitle,replyLabel;
	private LinearLayout answerLayout,feedbackLayout;
	private EditText replyInput;
	private ScrollView scrollView;
	private PrefsManager session;

	private String mailboxId="";
	
	/* 已读标记 */
	int readFlag;
	/**
	 * When true, finishWithResult adds readFlag to the result under "state".
	 */
	boolean changed = false;
	private int leaderReadFlag;
	private boolean isMember=false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.leader_mailbox_detail);
		super.onCreate(savedInstanceState);
		initView();
	}
	 private void initView() {
		context=this;
		
		boolean isLeader=getIntent().getBooleanExtra("member_type", false);
		session = PrefsManager.getInstance(context);
		int type=session.getRoleType();
		if(type==2 && isLeader)
		{
			isMember=true;
		}
		setTitle("问题详情");
		// The list screen sends the whole record map, and each value is read from it by key as a
		// string.
		mailbox=(HashMap<String, Object>) getIntent().getSerializableExtra(CommonData.mapsKey);
		scrollView=(ScrollView)findViewById(R.id.expert_view);
		questionContent=(TextView)findViewById(R.id.expert_q_content);
		questionTime=(TextView)findViewById(R.id.expert_q_time);
		answerContent=(TextView)findViewById(R.id.expert_a_content);
		answerTime=(TextView)findViewById(R.id.expert_a_time);
		questionTitle=(TextView)findViewById(R.id.tv_question);
		replyLabel=(TextView)findViewById(R.id.tv_reply);
		replyInput=(EditText)findViewById(R.id.mEditText);
		answerLayout=(LinearLayout)findViewById(R.id.expert_a_view);
		feedbackLayout=(LinearLayout)findViewById(R.id.ll_feedback);
		String questions=(String)mailbox.get("questions");
		String answer=(String)mailbox.get("answer");
		String userName=(String)mailbox.get("userName");
		// An existing answer shows the answer block and hides the reply form; without an answer
		// the form is shown, though the non-member branch below hides it again.
		if(!TextUtils.isEmpty(answer))
		{
			answerLayout.setVisibility(View.VISIBLE);
			feedbackLayout.setVisibility(View.GONE);
			
		}else{
			answerLayout.setVisibility(View.GONE);
			feedbackLayout.setVisibility(View.VISIBLE);
		}
		
		

		questionTime.setText(AppUtils.formatTime((String) mailbox.get("questionsTime")));
		answerTime.setText(AppUtils.formatTime((String) mailbox.get("answerTime")));

		questionContent.setText(questions);
		answerContent.setText(answer);
		mailboxId=(String)mailbox.get("mailboxId");
		if(isMember)
		{
			questionTitle.setText(userName+"的提问");	
		}else{
			feedbackLayout.setVisibility(View.GONE);
		}
		
		// Read flags arrive as strings; the leader's flag is stored under the key
		// leaderReaderFlag.
		readFlag = CommonData.parseIntOrZero((String) mailbox.get("readFlag"));
		leaderReadFlag = CommonData.parseIntOrZero((String) mailbox.get("leaderReaderFlag"));
		//用户
		if(readFlag==0 && !TextUtils.isEmpty(questions) && !TextUtils.isEmpty(answer) && !isLeader){
			markRead();
		}
		//管理员
		if(leaderReadFlag==0 && isLeader){
			markRead();
		}
			
	}

	 public void markRead()
	 {
		 RequestParams params=new RequestParams();
			params.put("id", mailboxId);
			RequestHelper.requestPost(context,params, UrlConstants.setReadFlag, new LeaderMailboxDetailReadCallback(this));
		}
	 
	@Override
	public void onClick(View v) {
		// super.onClick is not called, so only the top-bar back is handled here.
		switch (v.getId()) {
		case R.id.topBar_left_layout:
			finishWithResult();
			break;
		default:
			break;
		}
	}

	public void commit(View v){
		String content=replyInput.getText().toString().trim();
		if(TextUtils.isEmpty(content))
		{
			AppUtils.showToast(context, "请输入回复的内容");
		}else{
			sendReply(content);
		}
	}
	
	private void sendReply(String content)
	{
		RequestParams params=new RequestParams();
		params.put("id", mailboxId);
		params.put("content", content);
		RequestHelper.requestPost(context,params, UrlConstants.mailBoxAnswer, new LeaderMailboxDetailReplyCallback(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any key other than back returns false without reaching super.onKeyDown.
		boolean state=false;
		if(keyCode==KeyEvent.KEYCODE_BACK)
		{
			finishWithResult();
			state=true;
		}
		return state;
	}

	public void finishWithResult() {
		if (changed) {
			Intent data = new Intent();
			// readFlag is the value parsed when the screen opened; this class never updates it
			// after markRead.
			data.putExtra("state", readFlag);
			setResult(RESULT_OK, data);
		} else {
			setResult(RESULT_OK);
		}
		finish();
	}
}
