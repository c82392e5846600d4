/*
 * Callback for a photo delete request. On success it toasts the message and removes the photo at
 * the stored position from photoList. It then replaces selectedPhotos with the returned records,
 * rebinds the adapter with them and updates the result data. onFinish dismisses the loading
 * indicator.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;

import java.util.List;

import org.apache.http.Header;

class SchoolUpdatePhotoLoadHandler extends ResultCallback {
    final SchoolUpdatePhotoActivity activity;

    SchoolUpdatePhotoLoadHandler(SchoolUpdatePhotoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onResultSuccess(Header[] headers, ApiResponse2 response, String msg, int code) {
        super.onResultSuccess(headers, response, msg, code);
        AppUtils.showToast(this.activity.context, msg);
        // position was set by the message handler when the delete was requested, so it still names
        // the photo chosen then.
        this.activity.photoList.remove(this.activity.position);
        this.activity.selectedPhotos = response.getRecords();
        this.activity.adapter.setItems((List) this.activity.selectedPhotos);
        this.activity.setResultData();
        // When the response has no records, setPhotoList receives that same null or empty list.
        if (this.activity.selectedPhotos == null || this.activity.selectedPhotos.size() == 0) {
            this.activity.setPhotoList(response.getRecords());
        }
    }

    @Override
    public void onResultJson(String json) {
        super.onResultJson(json);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        this.activity.dissLoading();
    }
}
