/*
 * Binds each growth record map in items to a timeline row with relation, brief text, age header,
 * date, a two-column image grid, an optional video thumbnail and a nested comment list. Row and
 * comment actions go to listener objects built with this adapter and the row position.
 * sendHandlerMessage, showCommentMenu and showReplyMenu then pass that position to the Handler
 * given by the caller, which can read selectedCommentIndex back through its getter. While binding,
 * the adapter also records one thumbnail URL per position in imageUrls for getImageUrl. Layout
 * offsets are measured once in the constructor and reapplied to every row.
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
import com.zalnovo.Kindergarten.util.ImageUtils;
import com.zalnovo.Kindergarten.view.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class BabyGrowthAdapter extends BaseAdapter {
	Context context;
	/**
	 * The caller's vector, held by reference. Each map is one record read through the keys
	 * "relation", "brief", "ageYear", "ageMD", "createTime", "image", "videoPath", "videoImgPath"
	 * and "comment".
	 */
	private Vector<HashMap<String, Object>> items;
	private Activity activity;
	private Handler handler;
	/**
	 * Thumbnail URL for each row position, read back by getImageUrl. Each bind removes the entry
	 * before storing a new one. A row with a video keeps the video thumbnail, because that URL is stored after
	 * the first image's.
	 */
	private Map<Integer, String> imageUrls;
	private DisplayImageOptions iconOptions;
	/**
	 * A new object replaces this on every setLeftMarginLayout call, so only the latest one is
	 * kept.
	 */
	private RelativeLayout.LayoutParams layoutParams;
	/**
	 * Left margin for the leaf icon, taken from ImageUtils.getBoleWidth in the constructor and
	 * applied by setCenteredLayout.
	 */
	private int commentLeftMargin = 0;
	private DisplayImageOptions portraitOptions;

	private String selectedText = "";
	/**
	 * Set by showCommentMenu and showReplyMenu to the comment index they were given; stays -1
	 * until one of them runs.
	 */
	private int selectedCommentIndex = -1;
	/**
	 * The "userId" preference, read once at construction and compared with each comment's "userId"
	 * to choose the menu.
	 */
	private String currentUserId = "";

	public String getSelectedText() {
		return selectedText;
	}

	public int getSelectedCommentIndex() {
		return selectedCommentIndex;
	}

	/**
	 * Timeline offset from ImageUtils.getTreeLineOffset. It is the date header's width and the
	 * line layout's left margin.
	 */
	private int marginLeft = 0;

	public BabyGrowthAdapter(Activity activity, Vector<HashMap<String, Object>> items, Handler handler) {
		this.items = items;
		this.handler = handler;

		// Assigned before the two init calls below, because both read context to reach
		// ImageLoaderHelper.
		this.context = activity;
		this.activity = activity;
		initPortraitOptions();
		initIconOptions();
		marginLeft = ImageUtils.getTreeLineOffset(activity);
		commentLeftMargin = ImageUtils.getBoleWidth(activity);
		imageUrls = new HashMap<>();
		PrefsManager prefs = PrefsManager.getInstance(activity);
		currentUserId = prefs.getString("userId");
	}

	public void initPortraitOptions() {
		portraitOptions = ImageLoaderHelper.getInstance(context).getPortraitOptions(R.drawable.common_portrait_default);
	}

	public void initIconOptions() {
		iconOptions = ImageLoaderHelper.getInstance(context).getImageOptions(R.drawable.wonderful_default_icon);
	}

	/**
	 * Swaps the backing vector and redraws. Entries in imageUrls stay until their positions are
	 * bound again.
	 */
	public void setItems(Vector<HashMap<String, Object>> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		BabyGrowthViewHolder holder = null;

		// A fresh row is inflated and its views are cached in a holder stored as the tag. A
		// recycled row returns that holder, so every view state below must be set again on each
		// bind.
		if (convertView == null) {

			holder = new BabyGrowthViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.baby_growth_item, null);

			holder.imageGrid = (MyGridView) convertView.findViewById(R.id.imageView1);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.briefView = (TextView) convertView.findViewById(R.id.content);
			holder.deleteIcon = (ImageView) convertView.findViewById(R.id.del);
			holder.timeView = (TextView) convertView.findViewById(R.id.time);
			holder.shareIcon = (ImageView) convertView.findViewById(R.id.circle_share);
			holder.commentIcon = (ImageView) convertView.findViewById(R.id.circle_comment);

			holder.profileIcon = (ImageView) convertView.findViewById(R.id.profile_icon);
			holder.leafIcon = (ImageView) convertView.findViewById(R.id.growth_leaf);
			holder.videoPreviewIcon = (ImageView) convertView.findViewById(R.id.preview_video);
			holder.videoParent = (RelativeLayout) convertView.findViewById(R.id.preview_video_parent);
			holder.lineLayout = (LinearLayout) convertView.findViewById(R.id.baby_growth_line);
			holder.dateLayout = (RelativeLayout) convertView.findViewById(R.id.growth_date);
			holder.ageView = (TextView) convertView.findViewById(R.id.growth_age);
			holder.monthView = (TextView) convertView.findViewById(R.id.growth_month);
			holder.commentList = (ListView) convertView.findViewById(R.id.comment_listView);
			convertView.setTag(holder);
		}
		else {
			holder = (BabyGrowthViewHolder) convertView.getTag();
		}

		// Listeners are rebuilt on each bind because a recycled row may have shown another
		// position before.
		bindClickListeners(holder, position);

		HashMap<String, Object> item = items.get(position);

		String timeDiff = "";

		String name = (String) item.get("relation");
		String brief = (String) item.get("brief");

		holder.nameView.setText(name);
		if (!TextUtils.isEmpty(brief)) {
			holder.briefView.setText(brief);
			holder.briefView.setVisibility(View.VISIBLE);
		}
		else {
			holder.briefView.setVisibility(View.GONE);
		}

		String ageYear = (String) item.get("ageYear");
		String ageMonthDay = (String) item.get("ageMD");
		holder.ageView.setText(ageYear);
		holder.monthView.setText(ageMonthDay);

		// The date header shows only when this row's ageYear+ageMD differs from the previous
		// row's, so consecutive records of the same age share one header. For example, if rows 3
		// and 4 both give "2y"+"1m", row 4 hides it. Row 0 compares with an empty string, and a
		// null field concatenates as "null".
		String date = ageYear + ageMonthDay;
		String prevDate = "";
		if (position - 1 >= 0) {
			prevDate = (String) items.get(position - 1).get("ageYear") + items.get(position - 1).get("ageMD");
		}

		if (!prevDate.equals(date)) {
			holder.dateLayout.setVisibility(View.VISIBLE);
		}
		else {
			holder.dateLayout.setVisibility(View.GONE);
		}

		String time = (String) item.get("createTime");
		timeDiff = AppUtils.formatDate(time, "yyyy.MM.dd");
		holder.timeView.setText(timeDiff);

		imageUrls.remove(position);
		Vector<HashMap<String, Object>> attachments = null;
		// If "image" holds something other than a Vector, the cast throws and the exception is
		// logged. attachments stays null and the grid is hidden.
		try {
			attachments = (Vector<HashMap<String, Object>>) item.get("image");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (attachments != null && attachments.size() > 0) {
			HashMap<String, Object> first = attachments.get(0);
			imageUrls.put(position, CommonData.toBigOrSmallUrl(false, (String) first.get("imagePath")));

			holder.imageGrid.setVisibility(View.VISIBLE);
			holder.imageGrid.setNumColumns(2);
			// Each bind creates a new grid adapter whose tile size comes from getImageWidth.
			GrowthGridAdapter gridAdapter = new GrowthGridAdapter(context, attachments);
			gridAdapter.setItemSize(getImageWidth());
			holder.imageGrid.setAdapter(gridAdapter);

			// Click URLs are the raw "imagePath" values in attachment order, not the converted URL
			// stored in imageUrls.
			final ArrayList<Object> mUrls = new ArrayList<Object>();
			for (int i = 0; i < attachments.size(); i++) {
				mUrls.add(attachments.get(i).get("imagePath"));
			}

			holder.imageGrid.setOnItemClickListener(new ImageClickListener2(this, mUrls));
		}
		else {
			holder.imageGrid.setVisibility(View.GONE);
		}

		String videoPath = (String) item.get("videoPath");
		String videoImgPath = (String) item.get("videoImgPath");
		// Only videoPath decides whether the video block shows. videoImgPath is converted and
		// loaded without its own check.
		if (!TextUtils.isEmpty(videoPath)) {
			String videoImgUrl = CommonData.toBigOrSmallUrl(false, videoImgPath);
			imageUrls.put(position, videoImgUrl);

			holder.videoParent.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(videoImgUrl, holder.videoPreviewIcon, iconOptions, null);
		}
		else {
			holder.videoParent.setVisibility(View.GONE);
		}

		// Layout params are set again on each bind, replacing whatever the inflated XML gave these
		// three views.
		setFullWidthLayout(holder.dateLayout);
		setLeftMarginLayout(holder.lineLayout);
		setCenteredLayout(holder.leafIcon);
		bindComments(holder, position);
		return convertView;
	}

	/**
	 * Subtracts the tree-line offset, one common_margin and four common_padding_middle (all in
	 * pixels) from the screen width, then halves the rest for two columns. Example: screen 1080,
	 * offset 60, margin 30, padding 15 gives 60+30+60=150, and (1080-150)/2=465. The fractional
	 * part of the offset is dropped before subtracting.
	 */
	public int getImageWidth() {
		
		float offset =ImageUtils.getTreeLineOffset(context);
		float textMargin = context.getResources().getDimension(R.dimen.common_margin);
		float textPadding = context.getResources().getDimension(R.dimen.common_padding_middle);
		offset = offset + textMargin + textPadding * 4;
		int width = AppUtils.getScreenWidth(context);
		return (width - (int) offset) / 2;
	}

	public void bindClickListeners(BabyGrowthViewHolder holder, final int position) {
		
		//分享
		holder.shareIcon.setOnClickListener(new StateZeroClickListener(this,position));

		// 删除
		holder.deleteIcon.setOnClickListener(new StateOneClickListener(this,position));


		holder.commentIcon.setOnClickListener(new StateTwoClickListener(this,position));

		// 图片
		holder.videoPreviewIcon.setOnClickListener(new StateThreeClickListener(this,position));
	}

	/**
	 * Posts what with the row position boxed as an Integer in obj; the receiver casts obj back to
	 * read it.
	 */
	public void sendHandlerMessage(int position, int what) {
		Message msg = new Message();
		msg.what = what;
		msg.obj = position;
		handler.sendMessage(msg);
	}

	/**
	 * Sets the view's width to marginLeft pixels and its height to wrap_content, replacing its
	 * previous params.
	 */
	public void setFullWidthLayout(View view) {
		view.setLayoutParams(new RelativeLayout.LayoutParams(marginLeft, RelativeLayout.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Sets wrap_content in both directions with a left margin of marginLeft.
	 */
	public void setLeftMarginLayout(View view) {
		layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.leftMargin = marginLeft;
		view.setLayoutParams(layoutParams);
	}

	/**
	 * Places the view commentLeftMargin pixels from the parent's left edge and centers it
	 * vertically.
	 */
	public void setCenteredLayout(View view) {
		RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams2.leftMargin = commentLeftMargin;
		layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
		view.setLayoutParams(layoutParams2);
	}

	/**
	 * Returns null for a position that was never bound, or whose last bind had neither images nor
	 * a video.
	 */
	public String getImageUrl(int position) {
		AppUtils.log("getImageUrl==" + imageUrls.get(position));
		return imageUrls.get(position);
	}

	/**
	 * Builds a new CommentAdapter over the record's "comment" vector on each bind. Both listeners
	 * get this adapter and the outer row position. The list is hidden when the vector is null or
	 * empty.
	 */
	public void bindComments(BabyGrowthViewHolder holder, int position) {
		HashMap<String, Object> item = items.get(position);
		Vector<HashMap<String, Object>> comments = (Vector<HashMap<String, Object>>) item.get("comment");
		if (comments != null && comments.size() > 0) {
			holder.commentList.setVisibility(View.VISIBLE);
			CommentAdapter commentAdapter = new CommentAdapter(context, comments);
			holder.commentList.setAdapter(commentAdapter);

			holder.commentList.setOnItemClickListener(new GridItemClickListener(this,position));

			holder.commentList.setOnItemLongClickListener(new GridItemLongClickListener(this,position));
		}
		else {
			holder.commentList.setVisibility(View.GONE);
		}
	}

	/**
	 * Requires a non-null "comment" vector and a valid index. If the comment's author is the
	 * current user, a delete menu opens through CommonData.showSelectDialog; otherwise a reply
	 * target is posted to the handler.
	 */
	public void showCommentMenu(int position, int index) {
		HashMap<String, Object> item = items.get(position);

		Vector<HashMap<String, Object>> comments = (Vector<HashMap<String, Object>>) item.get("comment");

		selectedCommentIndex = index;
		String userId = (String) comments.get(index).get("userId");

		if (currentUserId.equals(userId)) {
			String[] menu = context.getResources().getStringArray(R.array.growth_content_del);
			CommonData.showSelectDialog(activity, menu, position, handler);
		}
		else {
			String userName = (String) comments.get(index).get("userName");
			Bundle bundle = new Bundle();
			bundle.putString("toUsetId", userId);
			bundle.putString("toUsetName", userName);

			Message msg = new Message();
			// what 100 carries the row position in obj and the author's id and name under the
			// bundle keys "toUsetId" and "toUsetName". The receiver must use those exact
			// spellings.
			msg.what = 100;
			msg.obj = position;
			msg.setData(bundle);
			handler.sendMessage(msg);
		}
	}

	/**
	 * Unlike showCommentMenu, this always opens a dialog: growth_content_del for the current
	 * user's own comment, and growth_content for anyone else's.
	 */
	public void showReplyMenu(int position, int index) {
		HashMap<String, Object> item = items.get(position);

		Vector<HashMap<String, Object>> comments = (Vector<HashMap<String, Object>>) item.get("comment");

		selectedCommentIndex = index;
		String userId = (String) comments.get(index).get("userId");

		String[] menu = context.getResources().getStringArray(R.array.growth_content);
		boolean isSelfComment = currentUserId.equals(userId);
		String[] actualMenu = isSelfComment ? context.getResources().getStringArray(R.array.growth_content_del) : menu;
		CommonData.showSelectDialog(activity, actualMenu, position, handler);
	}

	/**
	 * Caches the row's views after one lookup per inflated row.
	 */
	private class BabyGrowthViewHolder {
		private TextView ageView;

		private TextView monthView;

		TextView nameView;

		TextView briefView;

		TextView timeView;

		MyGridView imageGrid;

		ImageView deleteIcon;

		ImageView shareIcon;

		ImageView commentIcon;

		ImageView profileIcon;

		ImageView leafIcon;

		ImageView videoPreviewIcon;

		RelativeLayout videoParent;

		View lineLayout;

		RelativeLayout dateLayout;

		private ListView commentList;
	}

}
