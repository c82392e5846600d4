/*
 * Opens the member screen for the poster whose avatar was tapped, passing that poster's userId and
 * chatId from the feed row map.
 */
package com.zalnovo.Kindergarten.adapter;

import android.content.Intent;
import android.view.View;

import com.zalnovo.Kindergarten.activity.BabyMemberActivity;
import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.util.CommonData;

import java.util.HashMap;

class AvatarClickListener implements View.OnClickListener {
    final HashMap map;
    final FeedAdapter adapter;

    AvatarClickListener(FeedAdapter adapter, HashMap map) {
        this.adapter = adapter;
        this.map = map;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, BabyMemberActivity.class);
        // memberType is always CommonData.typeZero here, whichever row was tapped.
        int memberType = CommonData.typeZero;
        intent.putExtra(CommonData.memberTypeKey, memberType);
        String userId = (String) map.get("userId");
        String chatId = (String) map.get("chatId");
        AppUtils.log("chatId ===" + chatId);
        intent.putExtra("id", userId);
        intent.putExtra("chatId", chatId);
        // adapter.context is the application context, so the new-task flag is needed to start an
        // activity from it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        adapter.context.startActivity(intent);
    }
}
