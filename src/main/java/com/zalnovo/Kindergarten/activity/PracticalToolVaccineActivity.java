package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.base.BaseListAdapter2;
import com.zalnovo.Kindergarten.model.VaccineModel;
import com.zalnovo.Kindergarten.util.AppUtils;

import java.util.HashMap;
import java.util.Vector;

/**
 * This class is used to select the all vaccines' information.
 */
public class PracticalToolVaccineActivity extends BaseActivity {

	Context context;
	
	/**
	 * the string array from resource R.array.tool_title_items
	 */
	private String[] titles;
	
	private ListView listView;
	
	protected BaseListAdapter2<HashMap<String, Object>> adapter;
	
	private Vector<HashMap<String, Object>> vaccines;

	private RelativeLayout resultView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate and initialize(), so the lookups in initialize()
		// find their views.
		setContentView(R.layout.tool_vaccine);
		super.onCreate(savedInstanceState);
		initialize();
	}

	private final String vaccineTimeKey = "vaccineTime";
	
	private void initialize() {
		/* obtain the title array from the resource */
		titles = getResources().getStringArray(R.array.tool_title_items);
		/* set the title for this window */
		setTitle(titles[0]);

		context = this;
		// The list must exist before createAdapter, which hands this same list to the adapter.
		vaccines = new Vector<HashMap<String,Object>>();
		
		listView = (ListView) findViewById(R.id.mListView);
		/* initialize the adapter */
		createAdapter();
		/* set the adapter to the list view */
		listView.setAdapter(adapter);
		/* whether visible or not default to gone */
		resultView = (RelativeLayout) findViewById(R.id.vaccine_result_view);
		resultView.setVisibility(View.GONE);
		/* the text view for birthday */
		birthdayView = (TextView) findViewById(R.id.vaccine_birthday);
		/* set the click listener */
		birthdayView.setOnClickListener(new VaccineClickListener(this));
		/* obtain the time from preferences */
		birthday = preferences.getString(vaccineTimeKey);
		/* set the time as the text for the time TextView */
		birthdayView.setText(birthday);
		/* style all the views within each list item */
		styleItemViews();
		
	}

	public void commit(View v) {
		// birthday comes from preferences or the date picker. A null or empty value blocks the
		// lookup.
		if (TextUtils.isEmpty(birthday)) {
			AppUtils.showMessage(context, getString(R.string.birthday_prompt));
		} else {
			// The lookup is local through VaccineModel, not an HTTP request. The field is replaced
			// by the returned list, and the adapter is given the new one.
			vaccines = new VaccineModel(context).getVaccineData(birthday);
			adapter.setData(vaccines);			
			resultView.setVisibility(View.VISIBLE);
		}
	}
	
	TextView birthdayView;
	String birthday = null;
	
	public void showBirthdayPicker(){
		/* Create a view as a template for the Dialog */
		View outerView = View.inflate(PracticalToolVaccineActivity.this,
				R.layout.common_dialog_time, null);
		/* the existed content to this time editText */
		final String time = birthdayView.getText().toString().trim();

		dateSelect(outerView, getString(R.string.user_birthday), time, new VaccineDateListener(this));
		
	}
	
	/**
	 * These ids are looked up in the activity layout during initialize, before any list rows
	 * exist, so tool_vaccine must contain them.
	 */
	public void styleItemViews(){
		TextView dataView = (TextView) findViewById(R.id.vaccine_item_data);
		TextView typeView = (TextView) findViewById(R.id.vaccine_item_type);
		TextView numView = (TextView) findViewById(R.id.vaccine_item_num);
		TextView introView = (TextView) findViewById(R.id.vaccine_item_introduce);
		
		/* set colors for the background */
		typeView.setBackgroundColor(context.getResources().getColor(R.color.blue_light));
		introView.setBackgroundColor(context.getResources().getColor(R.color.blue_light));
		
		/* set the size of text */
		dataView.setTextSize(15);
		numView.setTextSize(15);
		typeView.setTextSize(15);
		introView.setTextSize(15);
	}
	
	/**
	 * initialize the adapter
	 *
	 */
	public void createAdapter(){
		// Only the first call creates the adapter; later calls keep the existing one and its list.
		if (adapter == null) {
			adapter = new VaccineAdapter(this, context, 
					R.layout.tool_vaccine_item, vaccines);
		}
	}
	
}
