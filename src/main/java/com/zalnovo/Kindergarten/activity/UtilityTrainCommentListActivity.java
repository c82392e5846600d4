/*
 * Lists all comments of one course, whose id arrives as the intent extra "cid", in a paging list.
 * loadComments shows the loading state and posts cid, limit 10, endTime and type to the comment
 * list URL. TrainCommentListCallback gets the same endTime and hands the response to showComments,
 * which replaces the list when endTime is "0" and appends otherwise. onLoadMore pages on from the
 * createTime of the last comment.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.loopj.android.http.RequestParams;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.base.BaseListAdapter2;
import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.RequestHelper;
import com.zalnovo.Kindergarten.util.ImageLoaderHelper;
import com.zalnovo.Kindergarten.view.LoadListView;
import com.zalnovo.Kindergarten.view.StateViewManager;
import com.zalnovo.Kindergarten.util.UrlConstants;

import java.util.HashMap;
import java.util.Vector;

public class UtilityTrainCommentListActivity extends BaseActivity implements AdapterView.OnItemClickListener,LoadListView.OnLoadListener {
	private Context context;
	private ListView listView;
	private LoadListView loadListView;
	private Vector<HashMap<String, Object>> comments;
	private String title = "", cid;
	String endTime = "0";
	protected BaseListAdapter2<HashMap<String, Object>> adapter;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.setContentView(R.layout.common_listview);
		super.onCreate(savedInstanceState);
		this.initView();
	}

	private void initView() {
		this.context = this;
		this.title = getString(R.string.utility_train_comment);
		this.setTitle(title);
		this.cid = getIntent().getStringExtra("cid");
		this.listView = (ListView) this.findViewById(R.id.mListView);
		this.listView.setVisibility(View.GONE);
		this.loadListView = (LoadListView) this
				.findViewById(R.id.mLoadListView);
		this.loadListView.setVisibility(View.VISIBLE);
		this.loadListView.setInterface(this);
		// The state view wraps loadListView, and an error tap goes to the refresh listener below.
		mEmptyLayout = new StateViewManager(UtilityTrainCommentListActivity.this,loadListView);
		this.mEmptyLayout.setErrorClickListener(emptyClickListener);
		this.comments=new Vector<HashMap<String, Object>>();
		this.initAdapter();
		this.loadListView.setAdapter(adapter);
		this.loadComments("0", endTime);
	}
	/**
	 * Field initializers run during construction, so this listener already exists when initView
	 * registers it.
	 */
	private View.OnClickListener emptyClickListener = new TrainCommentListRefreshListener(this);
	void loadComments(String type,String endTime){
		this.onShowLoading();
		RequestParams params = new RequestParams();
		params.put("cid",cid);
		params.put("limit",10);
		params.put("endTime",endTime);
		params.put("type",type);
		RequestHelper.requestPost(context, params,UrlConstants.getCommentList, new TrainCommentListCallback(this,endTime));
	}
	public void showComments(ApiResponse2 apiResponse2,String endTime){
		Vector<HashMap<String,Object>> mLists=apiResponse2.getRecords();
		// A null or empty page leaves the list as it is, except on the first page, where the empty
		// state is shown.
		if(mLists!=null&&(mLists.size()>0)){
			if(endTime.equals("0")){
				comments.clear();
			}
			comments.addAll(mLists);
			adapter.setItems(comments);
		}else{
			if(endTime.equals("0")){
				onShowEmpty();
			}
		}
		// Called for every response, including a null or empty page.
		this.onLoadFinish(mLists,loadListView);
	}
	@Override
	public void onLoadMore() {
		// A missing createTime falls back to "0", which showComments treats as the first page, so
		// the list is cleared and reloaded from the start.
		endTime = (String)comments.get(comments.size()-1).get("createTime");
		if(TextUtils.isEmpty(endTime)){
			endTime = "0";
		}
		this.loadComments("1", endTime);	
	}
	public void initAdapter(){
		// The portrait placeholder options are set on the inherited options field before the
		// adapter is built.
		options= ImageLoaderHelper.getInstance(context).getOptions(R.drawable.common_portrait_default);
		if(adapter==null){
			adapter=new TrainCommentListAdapter(this,context, R.layout.utility_train_comment,comments);
		}
	}

}
