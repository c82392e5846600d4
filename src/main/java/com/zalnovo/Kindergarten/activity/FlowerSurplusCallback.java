/*
 * Fills in the remaining flower count on UserPresentFlowerActivity from the "surplusNum" extra. It
 * shows the number and stores it in the activity and the user preferences. It then stops the
 * loading animation, hides the loading image and refreshes the buttons.
 */
package com.zalnovo.Kindergarten.activity;

import android.text.TextUtils;
import android.view.View;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;
import com.zalnovo.Kindergarten.util.CommonData;

import java.util.Map;

import org.apache.http.Header;

class FlowerSurplusCallback extends ResultCallback {

    final UserPresentFlowerActivity activity;

    FlowerSurplusCallback(UserPresentFlowerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResultSuccess(final Header[] headers, final ApiResponse2 response, final String msg, final int code) {
        super.onResultSuccess(headers, response, msg, code);
        Map<String, Object> result = response.getExtras();
        // With null extras nothing changes, including the loading animation.
        if (result != null) {
            String restFlower = (String) result.get("surplusNum");
            // An empty or missing value is treated as zero. For example, a null surplusNum shows
            // "0" and sets availableFlowers to 0.
            if (TextUtils.isEmpty(restFlower)) {
                restFlower = "0";
            }
            activity.surplusText.setText(restFlower);
            activity.availableFlowers = CommonData.parseIntOrZero(restFlower);
            activity.userPrefs.setTotalFlower(activity.availableFlowers);
            // The gift count is set to one only when at least one flower is available; otherwise
            // the field keeps its previous text.
            if (activity.availableFlowers > 0) {
                activity.flowerNumText.setText("1");
            }
            activity.loadingAnim.stop();
            activity.loadingImage.setVisibility(View.GONE);
            activity.updateButtons();
        }
    }

    @Override
    public void onResultFail(final String msg, final int code) {
        super.onResultFail(msg, code);
    }

}
