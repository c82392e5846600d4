/*
 * Binds contact rows for the add-friend screen and also acts as the callback that marks a contact
 * as added. AddFriendClickListener starts the request, and a response handler given this adapter
 * as its callback reports success to onFriendAdded. That method flags the contact and resets the
 * data so the rows rebind.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.base.AddFriendCallback;
import com.zalnovo.Kindergarten.adapter.base.BaseListAdapter;
import com.zalnovo.Kindergarten.adapter.base.ViewHolder;
import com.zalnovo.Kindergarten.model.ContactModel;

import java.util.List;

/**
 * 添加好友列表：首字母分组、姓名、号码和"添加"按钮，已是好友的显示"已添加"
 */
class AddFriendListAdapter extends BaseListAdapter<ContactModel> implements AddFriendCallback {

    final UserAddFriendListActivity activity;

    AddFriendListAdapter(UserAddFriendListActivity activity, Context context, int layoutResId, List<ContactModel> data) {
        super(context, layoutResId, data);
        this.activity = activity;
    }

    @Override
    protected void convert(ViewHolder holder, ContactModel item, boolean hasItem) {
        if (!hasItem) {
            return;
        }
        int position = holder.getPosition();
        // The letter header shows only on the first row of each initial-letter group.
        String key = item.getUser_key();
        String previousKey = position > 0 ? getItem(position - 1).getUser_key() : null;
        // Example: keys A, A, B give headers on rows 0 and 2; row 0 compares with null, so it
        // shows its key whenever the key is non-empty.
        boolean showKey = !TextUtils.isEmpty(key) && !key.equals(previousKey);
        holder.setText(R.id.contact_key, key)
                .setVisible(R.id.contact_key, showKey)
                .setText(R.id.contact_name, item.getUser_name())
                .setText(R.id.contact_phone, item.getUser_phone());
        if (item.isFriend()) {
            holder.setText(R.id.add_friend, "已添加")
                    .setTextColor(R.id.add_friend, Color.GRAY)
                    .setOnClickListener(R.id.add_friend, null);
        } else {
            holder.setText(R.id.add_friend, "添加")
                    .setTextColor(R.id.add_friend, activity.blueColor)
                    .setOnClickListener(R.id.add_friend, new AddFriendClickListener(this, position));
        }
    }

    @Override
    public void onFriendAdded(int position) {
        // The position indexes activity.contacts, so the adapter's rows must be in that list's
        // order; an out-of-range position or a null list is ignored.
        if (activity.contacts != null && position >= 0 && position < activity.contacts.size()) {
            activity.contacts.get(position).setFriend(true);
            setData(activity.contacts);
        }
    }
}
