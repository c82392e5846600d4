/*
 * Routes a tap on a feed ad to a destination chosen by the ad's type code. Codes "1" to "8" each
 * open a fixed screen or page through FeedAdapter's helper methods, and any other code opens the
 * ad's own URL in a web view. Only the lottery code and the URL fallback record an analytics event
 * here.
 */
package com.zalnovo.Kindergarten.adapter;

import android.view.View;

import com.zalnovo.Kindergarten.activity.CircleActivity;
import com.zalnovo.Kindergarten.activity.InviteFriendsActivity;
import com.zalnovo.Kindergarten.activity.LuckyDrawActivity;
import com.zalnovo.Kindergarten.activity.ParentingActivity;
import com.zalnovo.Kindergarten.activity.PracticalExpertConsultActivity;
import com.zalnovo.Kindergarten.activity.UtilityTrainClassActivity;
import com.zalnovo.Kindergarten.util.AnalyticsHelper;

class AdClickListener implements View.OnClickListener {
    /**
     * Type code taken from the row's adType field and compared as an exact string, so a value such
     * as "01" falls through to the URL branch.
     */
    final String type;
    final String adUrl;
    final String adName;
    final FeedAdapter adapter;

    AdClickListener(FeedAdapter adapter, String type, String title, String adUrl) {
        this.adapter = adapter;
        this.type = type;
        this.adName = title;
        this.adUrl = adUrl;
    }

    @Override
    public void onClick(View v) {
        if (type.equals("1")) {
            adapter.startActivity(LuckyDrawActivity.class);
            AnalyticsHelper.recordEvent("event_ad_lottery");
        } else if (type.equals("2")) {
            adapter.startActivity(InviteFriendsActivity.class);
        } else if (type.equals("3")) {
            adapter.startActivity(CircleActivity.class);
        } else if (type.equals("4")) {
            adapter.startActivity(UtilityTrainClassActivity.class);
        } else if (type.equals("5")) {
            adapter.openOnlineList();
        } else if (type.equals("6")) {
            adapter.startActivity(PracticalExpertConsultActivity.class);
        } else if (type.equals("7")) {
            adapter.startActivity(ParentingActivity.class);
        } else if (type.equals("8")) {
            adapter.openTeacherInfo();
        } else {
            // Fallback for any unknown code: adName becomes the web view title and adUrl its
            // address.
            adapter.openUrlWithEvent(adName, adUrl);
            AnalyticsHelper.recordEvent("event_babyguide");
        }
    }
}
