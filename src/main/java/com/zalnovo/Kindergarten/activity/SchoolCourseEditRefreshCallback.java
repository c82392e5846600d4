/*
 * Network callback for loading course data in the editor. The refresh flag, fixed at construction,
 * chooses what happens on success. When it is true, non-empty records are laid onto date models
 * built from selectedTime and handed to the adapter. When it is false, the raw records become
 * courseList and the activity redraws itself through refreshCourseList. onFinish dismisses the
 * loading indicator.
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
 * 重新加载编辑课程数据回调
 */
class SchoolCourseEditRefreshCallback extends ResultCallback {

    final SchoolCourseEditActivity activity;
    final boolean refresh;

    SchoolCourseEditRefreshCallback(SchoolCourseEditActivity activity, boolean refresh) {
        super();
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public void onResultSuccess(Header[] headers, ApiResponse2 apiResponse, String message, int code) {
        super.onResultSuccess(headers, apiResponse, message, code);
        // In a refresh, a null or empty record list changes nothing, so the list already on screen
        // stays.
        if (refresh) {
            Vector<HashMap<String, Object>> list = apiResponse.getRecords();
            if (list != null && list.size() > 0) {
                List<DateModel> mDateList = DateUtils.getDateModels(activity.context, activity.selectedTime);
                activity.courseList = new GardenModel().getTimeData(list, mDateList, "");
                activity.courseAdapter.setItems(activity.courseList);
            }
        } else {
            // The initial load stores the records unmapped, even when they are null or empty.
            // Turning them into list rows is left to refreshCourseList.
            activity.courseList = apiResponse.getRecords();
            activity.refreshCourseList();
        }

    }

    @Override
    public void onResultFail(String error, int code) {
        super.onResultFail(error, code);
        // A failed initial load shows the empty view with a blank message; a failed refresh
        // keeps the current course list.
        if (!refresh) {
            activity.onShowEmpty("", -1);
        }
    }

    @Override
    public void onFinish() {
        // The loading indicator is dismissed here, not in the success or fail branches.
        super.onFinish();
        activity.dissLoading();
    }
}
