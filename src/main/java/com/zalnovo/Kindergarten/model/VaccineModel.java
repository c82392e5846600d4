/*
 * Builds the vaccination schedule from four parallel string and int array resources. Each dose
 * date is the child's birthday plus a month offset taken from vaccine_year. The four map keys are
 * instance fields, exposed only through getters, so callers read entries with the same instance's
 * getter values.
 */
package com.zalnovo.Kindergarten.model;

import android.content.Context;

import com.zalnovo.Kindergarten.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

/**
 * 疫苗model
 *
 */
public class VaccineModel {
  private String vacType="type";
  private String vacTime="time";
  private String vacNum="num";
  private String vacIntro="intro";
  private Context context;
  public String getVacType() {
	return vacType;
}

public String getVacTime() {
	return vacTime;
}

public String getVacNum() {
	return vacNum;
}

public String getVacIntro() {
	return vacIntro;
}
public VaccineModel(){}
  public VaccineModel(Context context) {
	  this.context=context;
  }
  /**
   * The intro array sets the item count, so num, type and vaccine_year each need at least as many
   * entries, or indexing throws.
   */
  public Vector<HashMap<String, Object>> getVaccineData(String birthday) {
		String[] intros=context.getResources().getStringArray(R.array.vaccine_intro);
		String[] nums=context.getResources().getStringArray(R.array.vaccine_num);
		String[] types=context.getResources().getStringArray(R.array.vaccine_type);
		Vector<HashMap<String, Object>> mData=new Vector<HashMap<String,Object>>();
		for(int i=0;i<intros.length;i++){
			HashMap<String, Object> dataMap=new HashMap<String, Object>();
			dataMap.put(vacTime, getTime(birthday, i));
			dataMap.put(vacType, types[i]);
			dataMap.put(vacNum, nums[i]);
			dataMap.put(vacIntro, intros[i]);
			mData.add(dataMap);
		}
		return mData;
	}
  /**
   * Parses the birthday as yyyy-MM-dd and adds ageYears[index] months, letting Calendar carry into
   * later years. An offset of 18 moves a January birthday to July of the following year. An
   * unparseable birthday returns an empty string.
   */
  public String getTime(String birthday,int index){
	  int[] ageYears=context.getResources().getIntArray(R.array.vaccine_year);
	  SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd");
	  Date date=null;
	  try {
		  date= format.parse(birthday);
		  
	  } catch (ParseException e) {
		e.printStackTrace();
		return "";
	  }
	  Calendar mCalendar=Calendar.getInstance();
	  mCalendar.setTime(date);
	  mCalendar.add(Calendar.MONTH, ageYears[index]);
	 
	  date=mCalendar.getTime();
	  return format.format(date);
  }
}
