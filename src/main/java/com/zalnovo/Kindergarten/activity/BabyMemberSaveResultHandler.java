/*
 * Handles a successful member profile save. It shows a toast, disables the save button, and copies
 * a returned name and image URL into preferences. It then returns RESULT_OK and closes the screen.
 * The loading view is hidden when the call finishes.
 */
package com.zalnovo.Kindergarten.activity;

import android.app.Activity;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;
import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.util.CommonData;

import java.util.Map;

import org.apache.http.Header;

class BabyMemberSaveResultHandler extends ResultCallback {
    final BabyMemberActivity activity;

    BabyMemberSaveResultHandler(BabyMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResultSuccess(Header[] headers, ApiResponse2 response, String message, int code) {
        super.onResultSuccess(headers, response, message, code);
        AppUtils.showToast(activity.context, activity.getString(R.string.user_info_success));
        activity.setRightClickable(false);
        Map<String, Object> map = response.getExtras();
        String name = (String) map.get("Name");
        String imgUrl = (String) map.get("imgUrl");
        // A name that fails hasText leaves the stored user name unchanged.
        if (CommonData.hasText(name)) {
            activity.preferences.putString("userName", name);
        }
        int type = activity.preferences
                .getRoleType();
        // The head image URL is not stored when the role type is 1, even if the reply carries one.
        if (CommonData.hasText(imgUrl) && type != 1) {
            activity.preferences.putString("userHeadUrl",
                    imgUrl);
        }
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onFinish() {
        super.onFinish();
        activity.dissLoading();
    }
}
