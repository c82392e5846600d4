/*
 * Completes a flower-giving request for UserPresentFlowerActivity. On success it either returns
 * RESULT_OK with the given count and lowers the stored total, or shows the server message as a
 * toast. The activity finishes in both cases. onFinish clears the activity's committing flag.
 */
package com.zalnovo.Kindergarten.activity;

import android.app.Activity;
import android.content.Intent;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;
import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.util.CommonData;

import org.apache.http.Header;

class PresentFlowerCallback extends ResultCallback {

    final UserPresentFlowerActivity activity;

    PresentFlowerCallback(UserPresentFlowerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResultSuccess(final Header[] headers, final ApiResponse2 response, final String msg, final int code) {
        super.onResultSuccess(headers, response, msg, code);
        // Only when giveUrl is the first entry of giveUrls is the local total reduced and the
        // count returned. Otherwise the message is shown as a toast.
        if (activity.giveUrl.equals(activity.giveUrls[0])) {
            Intent flowerIntent = new Intent();
            // The count goes back to the caller under the "other" extra as the String held in
            // flowerNum.
            flowerIntent.putExtra("other", activity.flowerNum);
            // The stored total drops by the number given. For example, a total of 10 and a
            // flowerNum of "3" leave 7.
            activity.userPrefs.setTotalFlower(activity.userPrefs.getTotalFlower()
                    - CommonData.parseIntOrZero(activity.flowerNum));
            activity.setResult(Activity.RESULT_OK, flowerIntent);
        } else {
            AppUtils.showToast(activity.activityContext, msg);
        }
        activity.finish();
    }

    @Override
    public void onFinish() {
        super.onFinish();
        activity.committing = false;
    }

}
