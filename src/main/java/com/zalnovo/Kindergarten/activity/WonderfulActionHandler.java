/*
 * Handles actions on one item of the highlights list. Every message carries the item's list index
 * in msg.obj. The handler stores that index as selectedPosition and reads the item's wonderfulId
 * from its HashMap before switching on msg.what. Codes 0 to 3 cover the item's flower, comment and
 * share buttons (chosen by arg1), deleting it, its flower list and its video. Codes 100 to 102
 * post, copy and delete comments. The delete cases only set deleteType and show a confirmation
 * dialog.
 */
package com.zalnovo.Kindergarten.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.config.PrefsManager;
import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.util.ShareHelper;

import java.util.HashMap;
import java.util.Vector;

/**
 * 精彩集锦动作处理器
 * 
 */
class WonderfulActionHandler extends Handler {

	final BabyWonderfulActivity activity;

	WonderfulActionHandler(BabyWonderfulActivity activity) {
		super();
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// selectedPosition is set first because WonderfulDeleteResponse later reads it to find the
		// item; msg.obj must be an Integer.
		activity.selectedPosition = (Integer) msg.obj;
		final String wonderfulId = (String) ((HashMap<String, Object>) activity.wonderfulList
				.get(activity.selectedPosition)).get("wonderfulId");
		switch (msg.what) {

		case 0: { // 赠送鲜花
			// arg1 0 opens the flower screen with request code 2002, 1 opens the comment dialog
			// from an empty Bundle, and any other value shares.
			if (msg.arg1 == 0) {
				Intent intent = new Intent(activity.context,
						UserPresentFlowerActivity.class);
				intent.putExtra("wonderful_id", wonderfulId);
				intent.putExtra("id", activity.classId);
				activity.startActivityForResult(intent,
						2002);
			} else if (msg.arg1 == 1) { // 评论
				activity.showCommentDialog(activity.buildCommentArgs(new Bundle()));
			} else { // 分享
				Bundle args = new Bundle();
				String brief = (String) ((HashMap<String, Object>) activity.wonderfulList
						.get(activity.selectedPosition)).get("brief");
				// TextUtils.isEmpty is true for null and for "", so a missing brief falls back to
				// the wonderful_title string.
				String shareContent = TextUtils.isEmpty(brief) ? activity
						.getString(R.string.wonderful_title) : brief;
				args.putString("share_title",
						activity.getString(R.string.app_platform));
				args.putString("share_content", shareContent);
				int roleType = activity.preferences.getRoleType();
				String shareUrl = (String) ((HashMap<String, Object>) activity.wonderfulList
						.get(activity.selectedPosition)).get("shareUrl");
				args.putString("share_pic",
						activity.adapter.getImageUrl(activity.selectedPosition));
				args.putString("share_url", shareUrl);
				// Only role type 1 adds wonderfulId and the stored studentId to the share data.
				if (roleType == 1) {
					args.putString("wonderfulId", wonderfulId);
					PrefsManager preferences = activity.preferences;
					args.putString("studentId", preferences
							.getString("studentId"));
				}
				// Shares through the parent activity when there is one, otherwise through this
				// activity.
				Activity p = activity.getParent();
				if (p == null)
					p = activity;
				new ShareHelper(p).setShareData(args);
			}
			break;
		}
		case 1: { // 删除精彩集锦
			// deleteType is static and shared; this case sets 103 and case 102 sets 104 before
			// each shows its confirmation dialog.
			BabyWonderfulActivity.deleteType = 103;
			// 删除集锦弹出提示对话框
			activity.showDialog("确定删除吗？", true);
			break;
		}
		case 2: { // 查看赠送鲜花列表
			Intent intent = new Intent(activity.context,
					BabyFlowerActivity.class);
			intent.putExtra("wonderful_id", wonderfulId);
			intent.putExtra("id", activity.classId);
			activity.startActivity(intent);
			break;
		}
		case 3: { // 查看视频
			String videoPath = (String) ((HashMap<String, Object>) activity.wonderfulList
					.get(activity.selectedPosition)).get("videoPath");
			String videoImgPath = (String) ((HashMap<String, Object>) activity.wonderfulList
					.get(activity.selectedPosition)).get("videoImgPath");
			AppUtils.logDebug("api版本号 = " + AppUtils.getApiLevel());
			// ICE_CREAM_SANDWICH is API 14. Below it the path goes to playVideo; from 14 on,
			// BabyVideoPlayActivity gets the video and preview image paths.
			if (AppUtils.getApiLevel() < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				activity.playVideo(videoPath);
			} else {
				Intent intent = new Intent(activity.context,
						BabyVideoPlayActivity.class);
				intent.putExtra("path", videoPath);
				intent.putExtra("imagePath", videoImgPath);
				activity.startActivity(intent);
			}
			break;
		}
		case 100: { // 发表评论
			// Unlike arg1 == 1 in case 0, which builds from an empty Bundle, this passes the
			// message's own data Bundle to buildCommentArgs.
			Bundle args = msg.getData();
			activity.showCommentDialog(activity.buildCommentArgs(args));
			break;
		}
		case 101: { // 复制评论内容
			// The adapter's selected comment index picks the entry in the item's comment Vector,
			// and that entry's content is passed to AppUtils.copy.
			int pos = activity.adapter.getSelectedCommentPos();
			@SuppressWarnings("unchecked")
			Vector<HashMap<String, String>> comment = (Vector<HashMap<String, String>>) ((HashMap<String, Object>) activity.wonderfulList
					.get(activity.selectedPosition)).get("comment");
			String commentContent = ((HashMap<String, String>) comment.get(pos))
					.get("content");
			AppUtils.copy(activity.context, commentContent);
			break;
		}
		case 102: { // 删除评论
			BabyWonderfulActivity.deleteType = 104;
			activity.showDialog("是否删除该评论？", true);
			break;
		}

		}
	}
}
