/*
 * Runs per-record actions posted to the growth activity's handler: msg.obj carries the record
 * position and msg.what picks the action. Sharing builds a Bundle for ShareHelper. The two delete
 * actions set the activity's static deleteType and open a confirm dialog. Commenting and replying
 * start the comment screen with request code 2001, and the video action opens the player. Copying
 * puts one comment's text on the clipboard. Each branch reads its record from the activity's
 * records list at selectedIndex.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.util.ShareHelper;

import java.util.HashMap;
import java.util.Vector;

/**
 * 处理成长记录的动作消息
 * 
 */
class BabyGrowthHandler extends Handler {
	final BabyGrowthActivity activity;

	BabyGrowthHandler(BabyGrowthActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {

		super.handleMessage(msg);
		// obj must be an Integer, or the cast throws. It is stored on the activity before the
		// switch, so the dialog and delete callback that follow act on the same record.
		this.activity.selectedIndex = (Integer) msg.obj;
		Bundle bundle = null;
		switch (msg.what) {
		case 0:// 分享
			bundle = new Bundle();
			String content = (String) (this.activity.records
					.get(this.activity.selectedIndex).get("brief"));
			// A null or empty brief falls back to the growth title string.
			if (TextUtils.isEmpty(content)) {
				content = this.activity.getString(R.string.growth_title);
			}

			bundle.putString("share_title",
					this.activity.getString(R.string.app_platform));
			bundle.putString("share_content", content);
			String shareUrl = (String) (this.activity.records
					.get(this.activity.selectedIndex).get("shareUrl"));
			
			bundle.putString("share_pic", this.activity.adapter.getImageUrl(this.activity.selectedIndex));
			bundle.putString("share_url", shareUrl);
			new ShareHelper(activity).setShareData(bundle);
			break;
		case 1:// 删除成长广场
			// deleteType is static on the activity class, so it holds one value shared by every
			// instance until the next delete action sets it.
			BabyGrowthActivity.deleteType = 103;
			this.activity.showDialog("确定删除吗？", true);
			break;
		case 2:// 评论 发表评论
			String recordId = (String) (this.activity.records
					.get(this.activity.selectedIndex).get("recordId"));
			Intent intent = new Intent(this.activity.hostContext,
					BabyCommentActivity.class);
			intent.putExtra("recordId", recordId);
			intent.putExtra("type", 101);
			this.activity.startActivityForResult(intent,
					2001);
			break;
		case 3:// 播放视频
			String videoPath = (String) (this.activity.records
					.get(this.activity.selectedIndex).get("videoPath"));
			String videoImgPath = (String) (this.activity.records
					.get(this.activity.selectedIndex).get("videoImgPath"));
			Intent intent1 = new Intent(this.activity.hostContext,
					BabyVideoPlayActivity.class);
			intent1.putExtra("path", videoPath);
			intent1.putExtra("imagePath",videoImgPath);
			this.activity.startActivity(intent1);
			break;
		case 100:
			// This reuses the message's own data Bundle and adds the record id as toID, so every
			// entry the sender put there reaches the comment screen.
			bundle = msg.getData();
			bundle.putString(
					"toID",
					(String) (this.activity.records
							.get(this.activity.selectedIndex).get("recordId")));
			Intent intent2 = new Intent(this.activity.hostContext,
					BabyCommentActivity.class);
			intent2.putExtras(bundle);
			intent2.putExtra("type", 101);
			this.activity.startActivityForResult(intent2,2001);
			break;
		case 101:// 复制
			// Only the record comes from msg.obj; the comment position comes from the adapter's
			// current selection.
			int a_positiong = this.activity.adapter.getSelectedCommentIndex();
			HashMap<String, Object> commentMap = (HashMap<String, Object>) ((Vector) this.activity.records
					.get(this.activity.selectedIndex).get("comment"))
					.get(a_positiong);
			String copyContent = (String) commentMap.get("content");
			AppUtils.copy(this.activity.hostContext, copyContent);
			break;
		case 102:// 删除评论
			BabyGrowthActivity.deleteType = 104;
			this.activity.showDialog("是否删除该评论？", true);
			break;
		}
	}
}
