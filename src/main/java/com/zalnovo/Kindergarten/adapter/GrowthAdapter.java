/*
 * Binds growth-timeline entries, each a map, to rows that show a name, brief text, age, creation
 * time, a three-column image grid, an optional video preview, a cyclic marker and a nested comment
 * list. Taps on share, delete, comment count and preview go through listener objects that hold the
 * row position and call sendActionMessage. That method posts codes 0 to 3 to the constructor's
 * Handler. Comment taps and long presses return through onCommentClick and onCommentLongClick,
 * which record selectedCommentIndex before handing off to a dialog or the Handler.
 */
package com.zalnovo.Kindergarten.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.config.PrefsManager;
import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.util.CommonData;
import com.zalnovo.Kindergarten.util.ImageLoaderHelper;
import com.zalnovo.Kindergarten.view.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class GrowthAdapter extends BaseAdapter {
	
    private Vector<HashMap<String, Object>> items;
    private Handler handler;
	Context context;
	private DisplayImageOptions portraitOptions;
	private DisplayImageOptions iconOptions;
	private String pendingText = "";
	/**
	 * Index of the last tapped or long-pressed comment within its row's comment vector; it is -1
	 * until the first such event.
	 */
	private int selectedCommentIndex = -1;
	/**
	 * Read from preferences under "userId" at construction. It is compared with each comment's
	 * "userId" to decide whether delete options are offered.
	 */
	private String currentUserId = "";
	private Activity activity;
	
	/**
	 * Marker drawables and matching date-background ovals, chosen by position modulo 3 in
	 * applyMarker. Both arrays must keep three entries in step.
	 */
	private int[] imgs = {R.drawable.growth_img_marker1,R.drawable.growth_img_marker3,R.drawable.growth_img_marker2};
	private int[] ovals = {R.drawable.growth_oval_1,R.drawable.growth_oval_2,R.drawable.growth_oval_3};
	/**
	 * Maps a row position to the image or thumbnail URL last bound for it. Each bind removes the
	 * entry before storing a new one.
	 */
	private Map<Integer, String> imageUrls;
	
	public GrowthAdapter(Activity context, Vector<HashMap<String, Object>> data, Handler handler) {
		this.items = data;
		this.handler = handler;
		this.context = context;
		this.activity = context;
		initPortraitOptions();
		initIconOptions();
		imageUrls = new HashMap<Integer, String>();
		currentUserId = PrefsManager.getInstance(context).getString("userId");
	}
	
	public String getPendingText() {
		return pendingText;
	}
	
	public int getSelectedCommentIndex() {
		return selectedCommentIndex;
	}
	
	public void initPortraitOptions() {
		portraitOptions = ImageLoaderHelper.getInstance(context).getPortraitOptions(R.drawable.common_portrait_default);
	}
	
	public void initIconOptions() {
		iconOptions = ImageLoaderHelper.getInstance(context).getOptions(R.drawable.wonderful_default_icon);
	}
	 
	public void setItems(Vector<HashMap<String, Object>> data) {
		this.items = data;
		this.notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		// Returns 0 when the data vector is null, so a missing list shows as empty.
		return (items == null) ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	/**
	 * Rows are recycled through the GrowthViewHolder stored as the view tag, and every visible
	 * part is rebound. A recycled row still carries the previous entry's text, visibility and
	 * listeners.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		GrowthViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new GrowthViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.baby_growth_new_item, null);
			viewHolder.gridView = (MyGridView) convertView
					.findViewById(R.id.imageView1);
			viewHolder.nameView = (TextView) convertView
					.findViewById(R.id.name);
			viewHolder.contentView = (TextView) convertView
					.findViewById(R.id.content);
			viewHolder.deleteView = (ImageView) convertView
					.findViewById(R.id.del);
			viewHolder.timeView = (TextView) convertView
					.findViewById(R.id.time);
			viewHolder.markerView = (ImageView)convertView.findViewById(R.id.marker_img);
			viewHolder.shareView = (ImageView) convertView
					.findViewById(R.id.circle_share);
			viewHolder.commentCountView = (TextView) convertView
					.findViewById(R.id.circle_comment);
			viewHolder.moreCommentView = (TextView) convertView
					.findViewById(R.id.comment_more);
			viewHolder.profileIconView = (ImageView) convertView
					.findViewById(R.id.profile_icon);
			viewHolder.previewView = (ImageView) convertView
					.findViewById(R.id.preview_video);
			viewHolder.previewParent = (RelativeLayout) convertView
					.findViewById(R.id.preview_video_parent);
			viewHolder.divider = (LinearLayout) convertView
					.findViewById(R.id.baby_growth_line);
			viewHolder.dateLayout = (LinearLayout)convertView.findViewById(R.id.growth_date);
			viewHolder.monthView = (TextView)convertView.findViewById(R.id.growth_month);
			viewHolder.commentList = (ListView) convertView
	                .findViewById(R.id.comment_listView);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (GrowthViewHolder) convertView.getTag();
		}
		// Listeners are recreated on every bind so that a recycled row reports this position
		// rather than the one it was first built for.
		bindClickListeners(viewHolder, position);

		HashMap<String, Object> map = items.get(position);
		// Clears the URL stored for this position before rebinding. If the entry has neither
		// images nor a video, getImageUrl then returns null for it.
		imageUrls.remove(position);

		String name = (String) map.get("relation");
		String content = (String) map.get("brief");
		viewHolder.nameView.setText(name);
		if (!TextUtils.isEmpty(content)) {
			viewHolder.contentView.setText(content);
			viewHolder.contentView.setVisibility(View.VISIBLE);
		} else {
			viewHolder.contentView.setVisibility(View.GONE);
		}
		
		String ageYear = (String) map.get("ageYear");
		String ageMD = (String) map.get("ageMD");
		String age = ageYear+ageMD;
		viewHolder.monthView.setText(age);

		String dateStr = (String) map.get("createTime");
		dateStr = AppUtils.formatDate(dateStr, "yyyy-MM-dd HH:mm");
		viewHolder.timeView.setText(dateStr);

		Vector imgVec = null;
		// A value under "image" that is not a Vector throws ClassCastException here. The exception
		// is caught, imgVec stays null and the grid is hidden.
		try {
			imgVec = (Vector) map.get("image");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (imgVec != null && imgVec.size() > 0) {
			// Only the first image's path, converted with toBigOrSmallUrl(false, …), is kept for
			// getImageUrl.
			String str = (String) ((HashMap) imgVec.get(0)).get("imagePath");
			str = CommonData.toBigOrSmallUrl(false, str);
			imageUrls.put(position, str);
			viewHolder.gridView.setVisibility(View.VISIBLE);
			viewHolder.gridView.setNumColumns(3);
			GrowthGridAdapter adapter = new GrowthGridAdapter(context, imgVec);
			// The cell size comes from computeImageWidth, so three cells share the row width left
			// after margins and padding.
			adapter.setItemSize(computeImageWidth());
			viewHolder.gridView.setHorizontalSpacing(8);
			viewHolder.gridView.setAdapter(adapter);
			// The pager receives the raw imagePath values of all images, not the converted URL
			// stored above.
			final ArrayList paths = new ArrayList();
			for(int i=0;i<imgVec.size();i++) {
				paths.add(((HashMap)imgVec.get(i)).get("imagePath"));
			}
			viewHolder.gridView.setOnItemClickListener(new ImageItemClickListener(this, paths));
		} else {
			viewHolder.gridView.setVisibility(View.GONE);
		}
		String srcFilePath = (String) map.get("videoPath");
		String videoUrl = (String) map.get("videoImgPath");
		// The preview shows only when videoPath is non-empty; its thumbnail comes from
		// videoImgPath.
		if (!TextUtils.isEmpty(srcFilePath)) {
			videoUrl = CommonData.toBigOrSmallUrl(false, videoUrl);
			// Overwrites any image URL stored above, so an entry with both images and a video
			// reports the video thumbnail URL from getImageUrl.
			imageUrls.put(position, videoUrl);
			viewHolder.previewParent.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(videoUrl, viewHolder.previewView,
					iconOptions, null);
		} else {
			viewHolder.previewParent.setVisibility(View.GONE);
		}
		bindComments(viewHolder, position);
		applyMarker(viewHolder,position);
		return convertView;
	}
	
	/**
	 * Cycles three styles by position and sets the marker image and the date background together.
	 * Rows 0 and 3 use index 0, rows 1 and 4 use index 1, and rows 2 and 5 use index 2.
	 */
	public void applyMarker(GrowthViewHolder viewHolder,int position) {
		if(position % 3 == 0) {
			viewHolder.markerView.setImageResource(imgs[0]);
			viewHolder.dateLayout.setBackgroundResource(ovals[0]);
		} else if(position % 3 == 1) {
			viewHolder.markerView.setImageResource(imgs[1]);
			viewHolder.dateLayout.setBackgroundResource(ovals[1]);
		} else {
			viewHolder.markerView.setImageResource(imgs[2]);
			viewHolder.dateLayout.setBackgroundResource(ovals[2]);
		}
	}
	
	/**
	 * Resources.getDimension returns pixel values. Each of the three dimensions is doubled for
	 * both sides, the total is truncated to int and subtracted from the screen width, and the rest
	 * is split into three. For example, a 1080 px screen with 24, 32 and 40 px dimensions gives
	 * (1080 - 192) / 3 = 296 px per cell.
	 */
	public int computeImageWidth() {
    	float marginDp = 2*context.getResources().getDimension(R.dimen.common_margin);
    	float cellPaddingDp = 2*context.getResources().getDimension(R.dimen.common_padding_middle);
    	float containerPaddingDp = 2*context.getResources().getDimension(R.dimen.common_top);
    	float margin = marginDp + cellPaddingDp + containerPaddingDp;
    	int screenWidth = AppUtils.getScreenWidth(context);
    	return (screenWidth - (int) margin) / 3;
	}
	
	public void bindClickListeners(GrowthViewHolder holder, final int position) {
		holder.shareView.setOnClickListener(new ShareClickListener(this,position));
		
		holder.deleteView.setOnClickListener(new DeleteClickListener2(this, position));
		
		holder.commentCountView.setOnClickListener(new CommentClickListener(this, position));
		
		holder.previewView.setOnClickListener(new PreviewClickListener(this, position));
		
	}
	
	/**
	 * Posts a new Message whose what is the action code and whose obj is the boxed row position.
	 * The Handler given to the constructor must be non-null.
	 */
	public void sendActionMessage(int position, int what) {
		Message msg = new Message();
		msg.what = what;
		msg.obj = position;
		handler.sendMessage(msg);
	}
	
	/**
	 * Returns the URL stored for the row during its last bind, or null if the row was never bound
	 * or had no image or video.
	 */
	public String getImageUrl(int position) {
		AppUtils.logDebug("getImageUrl==" + imageUrls.get(position));
		return imageUrls.get(position);
	}
	 
	
	/**
	 * Creates a new CommentAdapter on every bind. The "more" label shows only when the entry has
	 * more than three comments, so four comments show it and three do not.
	 */
	public void bindComments(GrowthViewHolder holder, final int position) {
		HashMap<String, Object> map = items.get(position);
		Vector vec = (Vector) map.get("comment");
		if (vec != null && vec.size() > 0) {
			if(vec.size() > 3) {
				holder.moreCommentView.setVisibility(View.VISIBLE);
			} else {
				holder.moreCommentView.setVisibility(View.GONE);
			}
			holder.commentList.setVisibility(View.VISIBLE);
			CommentAdapter mCommentAdapter = new CommentAdapter(context,vec);
			mCommentAdapter.setTitleColor(R.color.grey_text);
			mCommentAdapter.setReplyColor(R.color.grey_text);
	        holder.commentList.setAdapter(mCommentAdapter);
	        // Both listeners carry the outer row position; the inner list supplies the comment
	        // index.
	        holder.commentList.setOnItemClickListener(new CommentItemClickListener(this,position));
	        holder.commentList.setOnItemLongClickListener(new CommentItemLongClickListener(this,position));
		} else {
			holder.commentList.setVisibility(View.GONE);
			holder.moreCommentView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Own comments open a selection dialog with the delete options. Other comments post what 100,
	 * with obj set to the row position and a Bundle under the keys "toUsetId" and "toUsetName".
	 * The receiver must read those exact spellings.
	 */
	public void onCommentClick(int position, int i) {
		HashMap<String, Object> map = items.get(position);
		Vector vec = (Vector) map.get("comment");
		selectedCommentIndex = i;
		String toUserId = (String)((HashMap)vec.get(i)).get("userId");
		if(currentUserId.equals(toUserId)) {
			// This local array shadows the items field only inside this branch.
			String []items = context.getResources().getStringArray(R.array.growth_content_del);
			
			CommonData.showSelectDialog(activity,items,position, handler);
		} else {
			String toUserName = (String)((HashMap)vec.get(i)).get("userName");
			Bundle data = new Bundle();
			data.putString("toUsetId", toUserId);
			data.putString("toUsetName", toUserName);
			Message msg = new Message();
			msg.what = 100;
			msg.obj = position;
			msg.setData(data);
			handler.sendMessage(msg);			
		}
	}
	
	/**
	 * Always shows the selection dialog. It uses the general option list by default and swaps in
	 * the delete list when the comment's userId matches the current user.
	 */
	public void onCommentLongClick(int position, int i) {
		HashMap<String, Object> map = items.get(position);
		Vector vec = (Vector) map.get("comment");
		selectedCommentIndex = i;
		
		String toUserId = (String)((HashMap)vec.get(i)).get("userId");
		
		String []items = context.getResources().getStringArray(R.array.growth_content);
		if(currentUserId.equals(toUserId)) {
			items = context.getResources().getStringArray(R.array.growth_content_del);
		} 
		CommonData.showSelectDialog(activity, items, position, handler);
	}
	
	/**
	 * Holds the row's child views so that findViewById runs only when a row is first inflated.
	 */
	private class GrowthViewHolder {
		MyGridView gridView;
		TextView nameView;
		TextView contentView;
		ImageView deleteView;
		TextView timeView;
		LinearLayout dateLayout;
		private ListView commentList;
		TextView moreCommentView;
		ImageView shareView;
		ImageView profileIconView;
		ImageView previewView;
		RelativeLayout previewParent;
		View divider;
		TextView commentCountView;
		ImageView markerView;
		private TextView monthView;
	}
}
