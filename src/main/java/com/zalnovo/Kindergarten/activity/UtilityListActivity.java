/*
 * Shows a grid of utility entries whose titles come from R.array.utility_item, and routes each tap
 * to screens, web pages or a tools popup depending on role, class type and permissions. On
 * creation it posts to getJurisdiction, and onJurisdictionLoaded stores the returned extras as
 * videoInfo and payStatus, saves payDeadline in preferences, and sets the video SDK token and
 * videoStatus. Until that response arrives, videoStatus stays -1 and the video entry only shows a
 * wait message. The stored deadline is removed again in onDestroy.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.HttpUtils;
import com.zalnovo.Kindergarten.util.AnalyticsHelper;
import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.util.CommonData;
import com.zalnovo.Kindergarten.view.ToolsPopupWindow;
import com.zalnovo.Kindergarten.util.UrlConstants;
import com.videogo.openapi.OblatixAPI;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UtilityListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener{

	private Context context;
	private GridView gridView;
	private List<HashMap<String, Object>> itemList;
	private SimpleAdapter adapter;
	private String [] itemTitles;
	private String title = "";
	
	/**
	 * payStatus and videoStatus hold the parsed payStatus and gartenStatus from the jurisdiction
	 * response; -1 for videoStatus means it has not loaded yet.
	 */
	private int payStatus = 0;
	private int videoStatus = -1;
	private Map<String,Object> videoInfo = null;
	
	private Handler handler = new UtilityHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.utility_view);
		super.onCreate(savedInstanceState);

		initView();
	}

	private void initView() {
		context = this;
		title = getString(R.string.utility_title);
		setTitle(title);
		itemTitles = getResources().getStringArray(R.array.utility_item);
		itemList = CommonData.buildIconItems(itemTitles, true);
				
		gridView = (GridView) findViewById(R.id.gridView);
		gridView.setOnItemClickListener(this);
		adapter = new SimpleAdapter(this, itemList, R.layout.utility_item_view,
				new String[] { "title", "image" }, new int[] {
						R.id.ItemTitle, R.id.ItemImage });
		gridView.setAdapter(adapter);
		
		checkVideoJurisdiction();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// A tap is matched by title against itemTitles, but the title passed on uses
		// itemTitles[position]. The two agree only while the grid keeps the array's order.
		String itemTitle = (String) itemList.get(position).get("title");
		int roleType = preferences.getRoleType();
		
		if(itemTitle.equals(itemTitles[0])){			//课程表
			openClassList();			
		}else if(itemTitle.equals(itemTitles[1])){		//出勤概况
			AnalyticsHelper.recordEvent("event_attendance");
			// The typeOneAlt role sees attendance as a web page, with userId, studentId and token
			// appended as query parameters. Other roles open a native screen, chosen by whether
			// classType is "1".
			if(roleType == CommonData.typeOneAlt){
				String userId = preferences.getString("userId");
				String studentId = preferences.getString("studentId");
				String token = preferences.getString("token");
				String params = "?userId="+userId+"&studentId="+studentId+"&token="+token;
				String attendUrl = UrlConstants.getStudentAttends+params;
				CommonData.openWebView(context, itemTitles[position], attendUrl);
			}else{
				Intent intent ;
				if(preferences.getString("classType").equals("1")){
					intent = new Intent(context, UtilityAttendanceActivity.class);
					
				}else{
					intent = new Intent(context, UtilityAttendClassActivity.class);
				}
				intent.putExtra("title", itemTitles[position]);
				startActivity(intent);
			}
			
		}else if(itemTitle.equals(itemTitles[2])){		//校园生活
			openSchoolActivity();
		}else if(itemTitle.equals(itemTitles[3])){		//失物招领
			Intent intent = new Intent(context, UtilityLostActivity.class);
			startActivity(intent);
		}else if(itemTitle.equals(itemTitles[4])){		//节日日历
			String otherParams = "?classId="+preferences.getString("classId")
					+"&studentId="+preferences.getString("studentId");
			String url = UrlConstants.getHoliday+otherParams;
			CommonData.openWebView(context, itemTitles[position], url);
			
			AnalyticsHelper.recordEvent("event_calendar");
		}else if(itemTitle.equals(itemTitles[5])){		//实用工具
			showPopup();
		}else if(itemTitle.equals(itemTitles[6])){		//睡眠情况
			Intent intent = new Intent(context, UtilitySleepActivity.class);
			startActivity(intent);
		}else if(itemTitle.equals(itemTitles[7])){		//教育资源
			Intent intent = new Intent(context, UtilityResourceActivity.class);
			startActivity(intent);
		}else if(itemTitle.equals(itemTitles[8])){		//视频监控
			// Video gating: -1 means still loading. Status 1 opens the list for role 2 directly.
			// Other roles need a stored deadline, or payStatus 1 with videoInfo present, and
			// otherwise go to the purchase screen. Any other status sends role 2 to an apply page
			// and shows other roles a toast.
			if(videoStatus == -1){
				AppUtils.showToast(context, "正在加载视频数据,请稍后");
			}else{
				int videoRoleType = preferences.getRoleType();
				if(videoStatus == 1){
					if(videoRoleType == 2){
						openVideoList();
					}else{
						if(!TextUtils.isEmpty(preferences.getString("video_dead_time"))){
							openVideoList();
						}else{
							if(payStatus == 1 && null != videoInfo){
								openVideoList();
							}else{
								openShopBuyVideo();
							}
						}
					}
				}else{
					if(videoRoleType == 2){
						String url = UrlConstants.videoApply + "token="
								+ preferences.getString("token")
								+ "&validateParam=" + preferences.getValidateParam();
						CommonData.openWebView(context, "申请开通", url);
					}else{
						AppUtils.showToast(context, "幼儿园未开通视频服务,请联系幼儿园");
					}
				}
			}
		}
	}
	
	public void openVideoList(){
		Intent intent = new Intent(context, VideoListActivity.class);
		// The extras map is cast to Serializable so it can go in the intent, so the map from
		// getExtras must implement Serializable.
		intent.putExtra(CommonData.mapsKey, (Serializable)videoInfo);
		startActivity(intent);
	}
	
	public void openShopBuyVideo(){
		Intent intent = new Intent(context, ShopBuyVideoActivity.class);
		startActivity(intent);
	}
	
	private void openUrl(String urlStr){
		Uri url = Uri.parse(urlStr);
		Intent intent = new Intent(Intent.ACTION_VIEW, url);
		startActivity(intent);
	}
	
	public void openSchoolActivity(){
		Intent intent ;
		// With the "huoshi" permission the dated list opens with state 0 and type 2; without it
		// the food screen opens.
		if(preferences.hasPermission("huoshi")){
			intent = new Intent(context, SchoolDateListActivity.class);
			intent.putExtra("state", 0);
			intent.putExtra("type", 2);	
		}else{
			intent = new Intent(context, SchoolFoodActivity.class);
		}
		startActivity(intent);
	}
	
	public void openClassList(){
		// With "kecheng" the class list opens with class_type 3. Otherwise, classType "1" or the
		// typeOneAlt role gets the course screen plus an analytics event, and everyone else gets
		// class_type 1.
		if(preferences.hasPermission("kecheng")){
			Intent intent = new Intent(context, ClassListActivity.class);
			intent.putExtra("class_type", 3); 
			startActivity(intent);
		}else{
			int roleType = preferences.getRoleType();
			if(preferences.getString("classType").equals("1")
					|| roleType == CommonData.typeOneAlt){
				Intent intent = new Intent(context, SchoolCourseActivity.class);
				startActivity(intent);
				
				AnalyticsHelper.recordEvent("event_course");
				
			}else{
				Intent intent = new Intent(context, ClassListActivity.class);
				intent.putExtra("class_type", 1); 
				startActivity(intent);
			}
		}
	}
	
	private void showPopup(){
		// The popup gets this activity's UtilityHandler, so its selections come back through that
		// handler.
		ToolsPopupWindow popup = new ToolsPopupWindow(context, handler);
		popup.showAtLocation(
				(View) findViewById(R.id.parent_view),
				Gravity.CENTER, 0, 0);
		popup.setOnDismissListener(new UtilityDismissListener(this));
	}
	
	private void checkVideoJurisdiction(){
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		HttpUtils.post(context, params, UrlConstants.getJurisdiction, new UtilityListCallback(this));
	}

	void onJurisdictionLoaded(ApiResponse2 res){
		videoInfo = res.getExtras();
		// Status strings are converted with CommonData.parseIntOrZero before being stored as ints.
		int gartenStatus = CommonData.parseIntOrZero((String)videoInfo.get("gartenStatus"));
		payStatus = CommonData.parseIntOrZero((String)videoInfo.get("payStatus"));
		String deadline = (String)videoInfo.get("payDeadline");
		// The deadline is kept in preferences under "video_dead_time" for the video branch of
		// onItemClick.
		preferences.putString("video_dead_time", deadline);
		setOblatixToken((String)videoInfo.get("ystoken"), gartenStatus);
	}
	
	public void setOblatixToken(String token,int gartenStatus){
		// The token is set on the SDK singleton before videoStatus changes from -1, so the video
		// entry can only be used once the token is in place.
		OblatixAPI.getInstance().setAccessToken(token);
		videoStatus = gartenStatus;
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the deadline saved by onJurisdictionLoaded, so it lasts only while this screen
		// exists.
		preferences.remove("video_dead_time");
	}
}
