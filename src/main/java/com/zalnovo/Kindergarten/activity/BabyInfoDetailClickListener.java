/*
 * Opens the member detail screen for a tapped row of the teacher list, passing the member type,
 * the whole row map and its userId and chatId values as extras.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zalnovo.Kindergarten.util.CommonData;

import java.io.Serializable;
import java.util.HashMap;

class BabyInfoDetailClickListener implements AdapterView.OnItemClickListener {
    final BabyInfoActivity activity;

    BabyInfoDetailClickListener(BabyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity.activity, BabyMemberActivity.class);
        intent.putExtra(CommonData.memberTypeKey, CommonData.typeZero);
        intent.putExtra("id", (String) ((HashMap) activity.teacherList.get(position)).get("userId"));
        // The row is cast to Serializable, so every teacher entry must be a serializable map or
        // this cast fails when the row is tapped.
        intent.putExtra(CommonData.mapsKey, (Serializable) activity.teacherList.get(position));
        intent.putExtra("chatId", (String) ((HashMap) activity.teacherList.get(position)).get("chatId"));
        activity.startActivity(intent);
    }
}
