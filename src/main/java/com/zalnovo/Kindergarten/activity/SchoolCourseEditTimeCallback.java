/*
 * Callback for loading course time data in the editor. On success, a non-empty record list is
 * mapped onto date models built from the activity's selectedTime through GardenModel.getTimeData.
 * The result replaces courseList and goes to the adapter. onFinish dismisses the loading
 * indicator.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.model.DateModel;
import com.zalnovo.Kindergarten.model.GardenModel;
import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;
import com.zalnovo.Kindergarten.util.DateUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.apache.http.Header;

/**
 * 加载编辑课程时间回调
 */
class SchoolCourseEditTimeCallback extends ResultCallback {

    final SchoolCourseEditActivity activity;

    SchoolCourseEditTimeCallback(SchoolCourseEditActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onResultSuccess(Header[] headers, ApiResponse2 apiResponse, String message, int code) {
        super.onResultSuccess(headers, apiResponse, message, code);
        Vector<HashMap<String, Object>> list = apiResponse.getRecords();
        // With null or empty records, courseList and the adapter keep their current contents.
        if (list != null && list.size() > 0) {
            List<DateModel> mDateList = DateUtils.getDateModels(activity.context, activity.selectedTime);
            activity.courseList = new GardenModel().getTimeData(list, mDateList, "");
            activity.courseAdapter.setItems(activity.courseList);
        }
    }

    @Override
    public void onFinish() {
        // The loading indicator is dismissed here, in onFinish rather than in the success handler.
        super.onFinish();
        activity.dissLoading();
    }
}
