/*
 * Routes taps in the family member list. When showInvite is set, the last row opens the invite
 * screen. Any other row opens the member detail screen with its map, ids and the invite
 * permission. Both screens are started for a result, with different request codes.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zalnovo.Kindergarten.util.CommonData;

import java.io.Serializable;
import java.util.HashMap;

class BabyInfoMemberClickListener implements AdapterView.OnItemClickListener {
    final BabyInfoActivity activity;

    BabyInfoMemberClickListener(BabyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With showInvite set, the final row is the invite entry rather than a member; for
        // example, with four rows, position 3 goes to invites and positions 0 to 2 go to member
        // details.
        if (activity.showInvite && position == activity.familyList.size() - 1) {
            Intent intent = new Intent(activity.activity, InviteFriendsActivity.class);
            activity.startActivityForResult(intent, 2014);
        } else {
            Intent intent = new Intent(activity.activity, BabyMemberActivity.class);
            intent.putExtra(CommonData.memberTypeKey, CommonData.typeOne);
            intent.putExtra(CommonData.mapsKey,
                    (Serializable) activity.familyList.get(position));
            intent.putExtra("id", (String) ((HashMap) activity.familyList.get(position))
                    .get("userId"));
            // Only the first row gets the boolean flag; other rows leave the extra unset.
            if (position == 0) {
                intent.putExtra("boolean", true);
            }
            intent.putExtra("chatId", (String) ((HashMap) activity.familyList.get(position)).get(
                    "chatId"));
            intent.putExtra("permission", activity.showInvite);
            activity.startActivityForResult(intent, 2012);
        }
    }
}
