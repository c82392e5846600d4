/*
 * Handles the flower-count reply started by FlowerHelper.showFlowerCount. It reads the surplus and
 * gain numbers from the parsed data map, stores the surplus as the cached total in PrefsManager,
 * and writes both numbers into the optional text views. Missing or empty values are shown as "0".
 * A null data map leaves both the views and the cache untouched.
 */
package com.zalnovo.Kindergarten.http;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zalnovo.Kindergarten.config.PrefsManager;
import com.zalnovo.Kindergarten.util.CommonData;

import java.util.Map;

import org.apache.http.Header;

final class FlowerCountCallback extends ResultCallback {
    final PrefsManager prefs;
    final TextView surplusView;
    final String surplusFormat;
    final TextView gainView;
    final String gainFormat;

    FlowerCountCallback(PrefsManager prefs, TextView surplusView,
                        String surplusFormat, TextView gainView, String gainFormat) {
        this.prefs = prefs;
        this.surplusView = surplusView;
        this.surplusFormat = surplusFormat;
        this.gainView = gainView;
        this.gainFormat = gainFormat;
    }

    @Override
    public void onResultSuccess(Header[] headers, ApiResponse2 map, String msg,
                                int code) {
        super.onResultSuccess(headers, map, msg, code);
        Map<String, Object> detail = map.getDataMap();
        if (detail != null) {
            String surplus = (String) detail.get("surplusNum");
            String gain = (String) detail.get("gainNum");
            if (TextUtils.isEmpty(surplus)) {
                surplus = "0";
            }
            if (TextUtils.isEmpty(gain)) {
                gain = "0";
            }
            // This cached total is what FlowerHelper shows at once on its next call, before the
            // network reply arrives.
            prefs.setTotalFlower(CommonData.parseIntOrZero(surplus));

            if (surplusView != null) {
                // With no format the raw string is shown; otherwise the string is applied to the
                // format, e.g. "%s flowers" with surplus "3" gives "3 flowers".
                if (!TextUtils.isEmpty(surplusFormat)) {
                    surplusView.setText(String.format(surplusFormat, surplus));
                } else {
                    surplusView.setText(surplus + "");
                }
            }
            if (gainView != null) {
                if (!TextUtils.isEmpty(gainFormat)) {
                    gainView.setText(String.format(gainFormat, gain));
                } else {
                    gainView.setText(gain + "");
                }
                // The gain view is made visible only after a reply with data; the surplus view's
                // visibility is never changed.
                gainView.setVisibility(View.VISIBLE);
            }
        }
    }
}
