/*
 * Defines the map keys used for garden, meal, course, contact and photo data. It also turns
 * resource arrays and date lists into lists of maps for the UI, and turns those lists back into
 * JSON strings for meal and course plans. getTimeData and getTimeCourseData give each day its week
 * label and day text. getMealContent and getCourseContent then serialize the filled lists, and
 * return null when every slot is empty. The instance methods read resources through the Context
 * given to the constructor. The static showDialog shows a hint dialog at most once per seven-day
 * window for each preference key.
 */
package com.zalnovo.Kindergarten.model;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.config.PrefsManager;
import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.util.DateUtils;
import com.zalnovo.Kindergarten.util.DialogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 幼儿园相关参数Key
 */
public class GardenModel {
	/**
	 * Keys for the name and icon entries that getGartenData and getManagerData put in each item
	 * map.
	 */
	public static final String garden_name="name";
	public static final String garden_image="image";
	public static final String Name="Name";
	public static final String course_content="content";
	public static final int date_type_image=0;
	public static final int date_type_text=1;
	public static final int date_type_normal=2;
	public static final String school_content_string="school_content_string";
	public static final String school_pic_url="school_pic_url";
	public static final String school_name="school_name";
	public static final String schoolType="type";
	
	public static final int date_state_food=0;
	public static final int date_state_course=1;
	
	public static final String lat="lat";
	public static final String lng="lng";
	/**
	 * meals and mealIDS are parallel arrays: index j pairs a meal name key with its id key.
	 * getMealContent and getTimeData loop over meals.length and index mealIDS with the same j, so
	 * both arrays must stay the same length and order.
	 */
	public static final String[] meals={"breakfast","breakfastAf","lunch","lunchAf","dinner"};
	public static final String meal1="breakfast";
	public static final String meal2="breakfastAf";
	public static final String meal3="lunch";
	public static final String meal4="lunchAf";
	public static final String meal5="dinner";
	
	public static final String[] mealIDS={"breakfastId","breakfastAfId","lunchId","lunchAfId","dinnerId"};
	public static final String mealID1="breakfastId";
	public static final String mealID2="breakfastAfId";
	public static final String mealID3="lunchId";
	public static final String mealID4="lunchAfId";
	public static final String mealID5="dinnerId";
	
	
	public static final String dayTime="dayTime";
	public static final String dayWord="dayWord";
	public static final String content="content";
	public static final String list="list";
	public static final String type="type";
	
	public static final String id="id";
	//图片的id
	public static final String photo_id="id";
	public static final String url="url";
	public static final String year="year";
	public static final String classId="courseClassId";
	public static final String className="className";
	public static final String state="state";
	public static final String desc="desc";
	public static final String showTime="showTime";
	public static final String timeTitle="timeTitle";
	public static final String kgPosition="kgPosition";
	public static final String kgName="kgName";
	public static final String kgTel="kgTel";
	public static final String kgLogo="kgLogo";
	public static final String kgAddress="kgAddress";
	public static final String honorName="honorName";
	public static final String honorImageUrl="honorImageUrl";
	public static final String kgIdeaImageUrl="kgIdeaImageUrl";
	public static final String kgIdeaContent="kgIdeaContent";
	public static final String kgSurveyImageUrl="kgSurveyImageUrl";
	public static final String kgSurveyContent="kgSurveyContent";
	
	public static final String enviroName="enviroName";
	public static final String enviroImageUrl="enviroImageUrl";
	
	public static final String tel="tel";
	public static final String telName="telName";
	public static final String telPhone="telPhone";
	public static final String telExtension="telExtension";
	public static final String firstLetter="firstLetter";
	
	public static final String shareUrl="shareUrl";
	public static final String selectState="selectState";
	
	public static final String address="address";
	public static final String formatTime="formatTime";
	public static final String kgImageUrl="kgImageUrl";
	
	public static final String isLocal="isLocal";
	public static final String currentFlag="currentFlag";
	public static final String importFlag="importFlag";
	
	public static final String maxSelectPhoto="maxSelectPhoto";
	public static final String select="select";
	public static final String endTime="endTime";
	
	
	
	/**
	 * This stays null when the no-argument constructor is used. Every instance method that reads
	 * resources or preferences then fails, so build the model with a Context before calling them.
	 */
	private Context context;
	public GardenModel(Context context) {
		this.context=context;
	}
	public GardenModel() {
		
	}
	public Context getContext() {
		return context;
	}
	/**
	 * get garden datas
	 * @return datas
	 */
	public Vector<HashMap<String, Object>> getGartenData() {
		TypedArray icons=context.getResources().obtainTypedArray(R.array.school_item_icon);
		String[] items=context.getResources().getStringArray(R.array.school_item);
		Vector<HashMap<String, Object>> mData=new Vector<HashMap<String,Object>>();
		for (int i = 0; i < items.length; i++) {
			HashMap<String, Object> dataMap=new HashMap<String, Object>();
			dataMap.put(garden_name, items[i]);
			dataMap.put(garden_image, icons.getResourceId(i, 0));
			mData.add(dataMap);
		}
		// The TypedArray is released only after the last getResourceId call, because reading it
		// after recycle is not allowed.
		icons.recycle();
		return mData;
	}
	/**
	 * get manager datas
	 * @return
	 */
	public Vector<HashMap<String, Object>> getManagerData() {
		boolean kecheng=PrefsManager.getInstance(context).hasPermission("kecheng");
		boolean huoshi=PrefsManager.getInstance(context).hasPermission("huoshi");
		boolean yuansuo=PrefsManager.getInstance(context).hasPermission("yuansuo");
		int roleId=com.zalnovo.Kindergarten.model.RoleModel.getRole(context);
		TypedArray icons=context.getResources().obtainTypedArray(R.array.school_manager_icon);
		String[] items=context.getResources().getStringArray(R.array.school_manager_title);
		Vector<HashMap<String, Object>> mData=new Vector<HashMap<String,Object>>();
		for (int i = 0; i < items.length; i++) {
			HashMap<String, Object> dataMap=new HashMap<String, Object>();
			dataMap.put(garden_name, items[i]);
			dataMap.put(garden_image, icons.getResourceId(i, 0));
			// The map is built before the checks, so a skipped index simply drops it.
			if(i==0){
				if (!kecheng) {
					continue;
				}
				mData.add(dataMap);
				continue;
			}
			if(i==1){
				if (!huoshi) {
					continue;
				}
				mData.add(dataMap);
				continue;
				
			}
			if(i==2){
				if (!yuansuo&&roleId!=com.zalnovo.Kindergarten.model.RoleModel.leader&&roleId!=com.zalnovo.Kindergarten.model.RoleModel.teacher) {
					continue;
				}
				mData.add(dataMap);
				continue;
			}
		}
		icons.recycle();
		return mData;
	}
	/**
	 * Writes one JSON object per day holding all five meal names and ids as strings, plus a
	 * 1-based dayNum. count tallies empty meal ids across the whole list. With 7 days, if all 35
	 * id slots are empty, count equals 7*5 and null is returned. An empty list also gives 0==0 and
	 * returns null.
	 */
	public String getMealContent(Vector<HashMap<String, Object>> data) {
		JSONArray array=new JSONArray();
		int length=data.size();
		String result="";
		int count=0;
		try {
			for (int i = 0; i < length; i++) {
				HashMap<String, Object> dailyData=data.get(i);
				JSONObject obj=new JSONObject();
				for (int j = 0; j < meals.length; j++) {
					String meal=meals[j];
					String mealID=mealIDS[j];
					obj.put(meal, ""+dailyData.get(meal));
					obj.put(mealID, ""+dailyData.get(mealID));
					if (TextUtils.isEmpty((String)dailyData.get(mealID))) {
						count++;
					}
				}
				obj.put("dayNum", i+1);
				array.put(obj);
			}
			result=array.toString().trim();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (count==length*meals.length) {
			return null;
		}
		
		return result;
	}
	/**
	 * 获取课程信息
	 * @param data
	 * @return
	 */
	public String getCourseContent(Vector<HashMap<String, Object>> data) {
		JSONArray array=new JSONArray();
		int length=data.size();
		String result="";
		int count=0;
		try {
			for (int i = 0; i < length; i++) {
				HashMap<String, Object> dailyData=data.get(i);
				JSONObject obj=new JSONObject();
				obj.put("dayNum", i+1);
				String currentContent=(String) dailyData.get(content);
				if (TextUtils.isEmpty(currentContent)) {
					currentContent="";
					count++;
				}
				obj.put(content, currentContent);
				array.put(obj);
			}
			result=array.toString().trim();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (count==length) {
			return null;
		}
		
		return result;
	}
	/**
	 * 获取时间数据
	 * @param data
	 * @param dates 
	 * @return
	 */
	public Vector<HashMap<String, Object>> getTimeData(Vector<HashMap<String, Object>> data,List<DateModel> dates,String serverData) {
		
	if (TextUtils.isEmpty(serverData)) {
		int mData_length=data==null?0:data.size();
		int date_length=dates.size();
		for (int i = 0; i <date_length; i++) {
			HashMap<String, Object> dataMap=null;
			if(i<mData_length){
				dataMap=data.get(i);
				dataMap.put(dayWord, dates.get(i).getWeek());
				dataMap.put(dayTime, dates.get(i).getDay());
			}else{
				dataMap=new HashMap<String, Object>();
				dataMap.put(dayWord, dates.get(i).getWeek());
				dataMap.put(dayTime, dates.get(i).getDay());
				for (int j = 0; j < meals.length; j++) {
					dataMap.put(meals[j], "");
					dataMap.put(mealIDS[j], "");
				}
				// When data is null, mData_length is 0, so the first date takes this branch and
				// the vector is created here.
				if (data==null) data=new Vector<HashMap<String,Object>>();
				data.add(dataMap);
			}
		}
	}
		return data;
	}
	/**
	 * Always returns a new list, one entry per date, with all meal names and ids set to empty
	 * strings.
	 */
	public Vector<HashMap<String, Object>> getTimeData(List<DateModel> dates) {
		Vector<HashMap<String, Object>> data=new Vector<HashMap<String,Object>>();
		int date_length=dates.size();
		for (int i = 0; i <date_length; i++) {
			HashMap<String, Object> dataMap=new HashMap<String, Object>();
			dataMap.put(dayWord, dates.get(i).getWeek());
			dataMap.put(dayTime, dates.get(i).getDay());
			for (int j = 0; j < meals.length; j++) {
				dataMap.put(meals[j], "");
				dataMap.put(mealIDS[j], "");
			}
			data.add(dataMap);
		}
		return data;
	}
	/**
	 * Entries carry only the day labels and no content key, so getCourseContent counts each of
	 * them as empty until content is added.
	 */
	public Vector<HashMap<String, Object>> getTimeCourseData(List<DateModel> dates) {
		Vector<HashMap<String, Object>> data=new Vector<HashMap<String,Object>>();
		int date_length=dates.size();
		for (int i = 0; i <date_length; i++) {
			HashMap<String, Object> dataMap=new HashMap<String, Object>();
			dataMap.put(dayWord, dates.get(i).getWeek());
			dataMap.put(dayTime, dates.get(i).getDay());
			data.add(dataMap);
		}
		return data;
	}
	/**
	 * Shows the hint dialog for perferenceKey only when no time is stored or more than seven days
	 * have passed. Either way it saves the current time before showing.
	 */
	public static void showDialog(Activity context, String perferenceKey,int dialogImageResource) {
		// 7 days in milliseconds: 604,800,000, which still fits in an int.
		long sevenDay = 60*60*24*7*1000;
		PrefsManager mPrefsManager=PrefsManager.getInstance(context);
		 long now=System.currentTimeMillis();
		long oldTime=mPrefsManager.getLong(perferenceKey);
		// A stored 0 means no earlier showing: the time is recorded and the code falls through to
		// show the dialog.
		if(oldTime==0){
			mPrefsManager.putLong(perferenceKey, now);
		}else{
			// The comparison uses DateUtils.getTime applied to the stored value, not the raw
			// stored millis.
			if(now<=DateUtils.getTime(oldTime)+sevenDay)
				return;
			//超过7天，显示dialog 提示
			else{
				mPrefsManager.putLong(perferenceKey, now);
			}
		}
		 final Dialog dialog=DialogUtils.createDialog(context, R.layout.school_hint_dialog,R.style.CustomDialog);
		 Button button=(Button) dialog.findViewById(R.id.mButton);
		 button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					dialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		});
			ImageView imageView=(ImageView) dialog.findViewById(R.id.hint_im);
			imageView.setImageResource(dialogImageResource);
		 Display d = context.getWindowManager().getDefaultDisplay();
		 WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); 
		 // The width is the display width minus the pixel value AppUtils.dp2px returns for 40dp,
		 // leaving a margin around the dialog.
		 int newWidth=AppUtils.dp2px(context, 40.0f);
	        p.width = d.getWidth()-newWidth; 
	        dialog.getWindow().setAttributes(p); 
		dialog.show();
	}
}
