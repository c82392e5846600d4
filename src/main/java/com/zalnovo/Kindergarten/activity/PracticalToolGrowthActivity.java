package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.RequestHelper;
import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.util.UrlConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Screen that takes a birthday and a boy/girl tab, posts them as a growth query, and shows the
 * returned height and weight.
 */
public class PracticalToolGrowthActivity extends BaseActivity {

	Context context;
	
	/**
	 * the string array from resource R.array.tool_title_items
	 */
	private String[] titles;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate and initialize(), so every findViewById call in
		// initialize() finds its view.
		setContentView(R.layout.tool_growth);
		super.onCreate(savedInstanceState);
		initialize();
	}



	private void initialize() {
		/* obtain the title array from the resource */
		titles = getResources().getStringArray(R.array.tool_title_items);
		/* set the title for this window */
		setTitle(titles[1]);

		context = this;
		initViews();
		
		
	}
	
	private LinearLayout parentView;
	
	private List<TextView> tabs;
	private TextView boyTab, girlTab;
	private TextView hiddenView1, hiddenView2;
	
	private int selectedIndex = 0;

	TextView birthdayView;
	private LinearLayout growthView;
	private TextView heightResult, weightResult;

	public void initViews(){

		tabs = new ArrayList<TextView>();
		
		/* the parent view that contains the four tab views */
		parentView = (LinearLayout) findViewById(R.id.tool_parent_view);
		/* the two tabs on the top of this window */
		boyTab = (TextView) findViewById(R.id.tool_view1);
		girlTab = (TextView) findViewById(R.id.tool_view2);
		/* the third and fourth tab views */
		hiddenView1 = (TextView) findViewById(R.id.tool_view3);
		hiddenView2 = (TextView) findViewById(R.id.tool_view4);
		
		/* set the click listener */
		boyTab.setOnClickListener(this);
		girlTab.setOnClickListener(this);
		/* the unused tab views are hidden */
		hiddenView1.setVisibility(View.GONE);
		hiddenView2.setVisibility(View.GONE);
		/* set the tabs title */
		boyTab.setText(getString(R.string.growth_boy));
		girlTab.setText(getString(R.string.growth_girl));
		/* add tabs into the list */
		tabs.add(boyTab);
		tabs.add(girlTab);
		/* each tab is equal */
		parentView.setWeightSum(2f);
		
		/* default to select the first tab */
		selectTab(0);
		
		growthView = (LinearLayout) findViewById(R.id.growth_view);
		/* it is invisible default */
		growthView.setVisibility(View.GONE);
		
		heightResult= (TextView) findViewById(R.id.height_result);
		weightResult = (TextView) findViewById(R.id.weight_result);
		
		birthdayView= (TextView) findViewById(R.id.growth_birthday);
		/* set the click listener */
		birthdayView.setOnClickListener(this);
		/* obtain the time from preferences */
		final String growthTime = preferences.getString(growthTimeKey);
		// A stored month of 0 counts as unset, so months stays -1 and submitQuery keeps prompting
		// for a birthday.
		final int growthMonth = preferences.getInt(growthMonthKey);
		
		if(growthMonth != 0){
			months = growthMonth;
		}
		/* set the time as the text for the time TextView */
		birthdayView.setText(growthTime);
		
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.tool_view1:
				// selectedIndex is also the "sex" value sent by submitQuery: 0 for the first tab
				// and 1 for the second.
				selectedIndex = 0;
				selectTab(selectedIndex);
				break;
			case R.id.tool_view2:
				selectedIndex = 1;
				selectTab(selectedIndex);
				break;
			case R.id.growth_birthday:
				showBirthdayPicker();
				break;
		}
		
	}

	/**
	 * select the specific tab
	 *
	 * @param i
	 *         representing the index of the tab, which should be between 0 and 1
	 */
	public void selectTab(int i) {
		
		// The first and last tabs get left and right end backgrounds. With exactly two tabs, the
		// middle background is never used. The selected tab has white text and the others
		// red_click.
		for(int j = 0; j < tabs.size(); j ++){
			/* the integer value used for identifying the corresponding resources */
			int colorId;
			int resId;
			/* if the index is selected */
			if(i == j){
				if(j == 0){
					resId = R.drawable.custom_select_click_left_bg;
				}else if(j == tabs.size() - 1){
					resId = R.drawable.custom_select_click_right_bg;
				}else{
					resId = R.drawable.custom_select_click_bg;
				}
				
				colorId = R.color.white;
				
			}else{
				if(j == 0){
					resId = R.drawable.custom_select_normal_left_bg;
				}else if(j == tabs.size() - 1){
					resId = R.drawable.custom_select_normal_right_bg;
				}else{
					resId = R.drawable.custom_select_normal_bg;
				}
				
				colorId = R.color.red_click;
			}
			/* update the background and text color states */
			tabs.get(j).setBackgroundResource(resId);
			tabs.get(j).setTextColor(getResources().getColor(colorId));
		}
		
	}
	
	public void commit(View v) {
		submitQuery();
	}

	/**
	 * -1 means no birthday has been chosen yet, and submitQuery sends nothing while months holds
	 * it.
	 */
	int months = -1;
	private final String growthTimeKey = "growthTime";
	private final String growthMonthKey = "growtMonth";
	/**
	 * The reply reaches showResult through PracticalToolGrowthCallback.
	 */
	public void submitQuery(){
		/* if the birthday has not appointed */
		if(months == -1){
			/* warn the user to input his birthday */
			AppUtils.showMessage(context, getString(R.string.birthday_prompt));
			/* return now */
			return;
		}
		
		RequestParams params = new RequestParams();
		params.put("months", months);
		params.put("sex", selectedIndex);
		/* send the request for querying the growth data */
		RequestHelper.requestPost(context, params, UrlConstants.getWeightHeight,
				new PracticalToolGrowthCallback(this));
		
	}
	
	/**
	 * the method is for responding the asynchronous Http request and showing
	 * the growth result
	 *
	 * @param response
	 *         the Http response wrapped by ApiResponse
	 */
	public void showResult(ApiResponse2 response) {
		/* extra items */
		Map<String, Object> extras = response.getExtras();
		// Results are shown only when both keys are present; otherwise the result view stays as it
		// was. Both values are cast to String.
		if(extras != null && extras.containsKey("height") && extras.containsKey("width")){
			
			String height = (String) extras.get("height");
			String width = (String) extras.get("width");
			
			growthView.setVisibility(View.VISIBLE);
			heightResult.setText(height);
			weightResult.setText(width);
			
		}
	}
	
	/**
	 * The dialog is prefilled with the current birthday text, and GrowthDateListener receives the
	 * chosen date.
	 */
	public void showBirthdayPicker(){
		/* Create a view as a template for the Dialog */
		View outerView = View.inflate(PracticalToolGrowthActivity.this,
				R.layout.common_dialog_time, null);
		/* the existed content to this time editText */
		final String time = birthdayView.getText().toString().trim();

		dateSelect(outerView, getString(R.string.user_birthday), time, new GrowthDateListener(this));
		
	}

}
