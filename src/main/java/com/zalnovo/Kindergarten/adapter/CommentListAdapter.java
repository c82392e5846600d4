/*
 * Feeds an expandable list in which each group is one entry map from the comments vector and its
 * children are up to three maps from that entry's "commentList" vector. Group rows show a cover
 * image, a title, a comment count and a button whose state follows "isStarting"; child rows show
 * one comment with name, formatted date, content and an integer score. Group clicks are not
 * handled here: their listeners post Messages carrying the group position to the shared handler.
 * The first child row opens the full comment screen for the group's "cid", and the commentList
 * field is scratch state overwritten by every count or view call.
 */
package com.zalnovo.Kindergarten.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.util.CommonData;
import com.zalnovo.Kindergarten.util.ImageLoaderHelper;

import java.util.HashMap;
import java.util.Vector;

public class CommentListAdapter extends BaseExpandableListAdapter {

	/**
	 * Each map is one group entry, read through the keys commentList, commentNum, coverFile,
	 * title, isStarting and cid. It may be null, which getGroupCount reports as zero groups.
	 */
	private Vector<HashMap<String, Object>> comments;

	/**
	 * Reassigned to the current group's comment vector on every count or view call; its value is
	 * not relied on between calls.
	 */
	private Vector<HashMap<String, Object>> commentList;
	/**
	 * Receives the Messages posted by the group-row click listeners in this package, which read
	 * this field directly.
	 */
	Handler handler;

	private DisplayImageOptions imageOptions;
	/**
	 * Package-visible so CommentListOpenListener can start an activity from it.
	 */
	Context context;

	public CommentListAdapter(Context context,
			Vector<HashMap<String, Object>> comments, Handler handler) {
		super();
		this.context = context;
		this.comments = comments;
		this.handler = handler;
		initImageOptions();
	}

	/**
	 * Builds the image-loader options with common_default_icon as the placeholder; the constructor
	 * calls it once.
	 */
	public void initImageOptions() {

		imageOptions = ImageLoaderHelper.getInstance(context).createOptions(
				R.drawable.common_default_icon);
	}

	/**
	 * Replaces the backing vector and calls notifyDataSetChanged so the list rebuilds its groups
	 * and children.
	 */
	public void setData(Vector<HashMap<String, Object>> comments) {
		this.comments = comments;
		notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		return comments == null ? 0 : comments.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Example: a list of 5 comments gives 3 children, a list of 2 gives 2, and a missing or
		// empty list gives 0, so that group has nothing to expand.
		commentList = (Vector<HashMap<String, Object>>) comments.get(
				groupPosition).get("commentList");

		// at most three comments are shown per group
		return commentList == null || commentList.size() == 0 ? 0 : commentList.size() >= 3 ? 3 : commentList.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		// The views read straight from the comments vector, so no group or child object is
		// returned and every id is 0.
		return null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		// A recycled row is reused through its CommentGroupHolder tag; views are inflated and
		// looked up only when no convertView is passed in.
		CommentGroupHolder holder=null;
		if(convertView==null){
			holder=new CommentGroupHolder();
			convertView=View.inflate(context, R.layout.utility_train_class_group_layout, null);
			holder.photo =  ((ImageView) convertView.findViewById(R.id.photo));
			holder.titleText = ((TextView) convertView.findViewById(R.id.common_item_title));
			holder.commentCountText = ((TextView) convertView.findViewById(R.id.tv_comment));
			holder.signUpButton =  ((Button) convertView.findViewById(R.id.bt_now));
			holder.groupLayout = ((RelativeLayout) convertView.findViewById(R.id.rl__group));
			holder.groupDividerView = ((RelativeLayout) convertView.findViewById(R.id.divider_first));
			holder.commentLayout = ((LinearLayout) convertView.findViewById(R.id.ll_comment));
			convertView.setTag(holder);
		}else{
			holder=(CommentGroupHolder) convertView.getTag();
		}

		commentList = (Vector<HashMap<String, Object>>) comments.get(
				groupPosition).get("commentList");

		
		String cnt = (String) comments.get(groupPosition).get("commentNum");

		holder.commentCountText.setText("看评价(" + cnt + ")");

		String picUrl = (String) comments.get(groupPosition).get("coverFile");
		String title = (String) comments.get(groupPosition).get("title");
		String isStarting = (String) comments.get(groupPosition).get(
				"isStarting");

		// Only the first group shows the top divider. The explicit GONE branch is needed because a
		// recycled view may still carry VISIBLE from position 0.
		if (groupPosition == 0) {
			holder.groupDividerView.setVisibility(View.VISIBLE);
		} else {
			holder.groupDividerView.setVisibility(View.GONE);
		}

		// The URL is passed through CommonData.toBigOrSmallUrl(true, ...) before loading; when
		// coverFile is null or empty, no load is requested.
		if (!TextUtils.isEmpty(picUrl)) {
			picUrl = CommonData.toBigOrSmallUrl(true,picUrl);
			ImageLoader.getInstance().displayImage(picUrl,holder.photo,imageOptions);
		}

		holder.titleText.setText(title);

		// The value "0" disables the button and turns it grey; any other value enables it with the
		// shop background. Both branches set the state because rows are recycled.
		if (isStarting.equals("0")) {
			holder.signUpButton.setEnabled(false);
			holder.signUpButton
					.setBackgroundResource(R.drawable.btn_gray_selector);
		} else {
			holder.signUpButton.setEnabled(true);
			holder.signUpButton
					.setBackgroundResource(R.drawable.btn_shop_selector);
		}

		// A collapsed group shows the count, for example 看评价(12) when commentNum is "12"; an
		// expanded group drops the count and shows the arrow icon.
		if (!isExpanded) {
			holder.arrowIcon.setVisibility(View.GONE);
			holder.commentCountText.setText("看评价(" + cnt + ")");
		} else {
			holder.arrowIcon.setVisibility(View.VISIBLE);
			holder.commentCountText.setText("看评价");
		}

		// Listeners are recreated on every bind, so each one carries the current groupPosition and
		// not the position the recycled view was first built for. The comment area posts arg1 0,
		// while both the row and the button post arg1 1.
		holder.commentLayout.setOnClickListener(new CommentExpandListener(this, groupPosition));
		holder.groupLayout.setOnClickListener(new CommentRowClickListener(this, groupPosition));
		holder.signUpButton.setOnClickListener(new CommentReplyListener(this, groupPosition));
				
			
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		// Uses the same recycling pattern as the group rows, with CommentChildHolder as the tag.
		CommentChildHolder holder=null;
		if(convertView==null){
			holder=new CommentChildHolder();
			convertView=View.inflate(context, R.layout.utility_train_class_child_layout, null);
			holder.totalCommentText = ((TextView) convertView.findViewById(R.id.tv_all_comment));
			holder.allCommentLayout = ((LinearLayout) convertView.findViewById(R.id.all_comment));
			holder.contentLayout = ((LinearLayout) convertView.findViewById(R.id.ll_content));
			holder.nameText = ((TextView) convertView.findViewById(R.id.name));
			holder.dividerView = convertView.findViewById(R.id.line);
			holder.timeText = ((TextView) convertView.findViewById(R.id.time));
			holder.contentText = ((TextView) convertView.findViewById(R.id.content));
			holder.ratingBar=((RatingBar) convertView.findViewById(R.id.rb_ratingbar));
			
			convertView.setTag(holder);
		}else{
			holder=(CommentChildHolder) convertView.getTag();
		}

		commentList = (Vector<HashMap<String, Object>>) comments.get(
				groupPosition).get("commentList");

		// getChildrenCount caps childPosition below three, so this reads one of the first comments
		// in the group's list.
		String content = (String) commentList.get(childPosition).get("content");
		String userName = (String) commentList.get(childPosition).get(
				"userName");
		String createTime = (String) commentList.get(childPosition).get(
				"createTime");
		String score = (String) commentList.get(childPosition).get("score");

		String cid = (String) comments.get(groupPosition).get("cid");

		// createTime is reformatted to the yyyy.MM.dd pattern by AppUtils.formatDate.
		String time = AppUtils.formatDate(createTime, "yyyy.MM.dd");

		holder.contentText.setText(content);
		holder.nameText.setText(userName);
		holder.timeText.setText(time);
		// score must be an integer string: "4" gives four stars, and Integer.valueOf throws on
		// anything else, such as "4.5".
		holder.ratingBar.setRating(Integer.valueOf(score));
		
		// Only the top child shows the "all comments" bar, and clicking it opens the full list for
		// the group's cid.
		if(childPosition == 0){
			holder.allCommentLayout.setVisibility(View.VISIBLE);
			holder.allCommentLayout.setOnClickListener(new CommentListOpenListener(this, cid));
		}else{
			holder.allCommentLayout.setVisibility(View.GONE);
		}
		
		// The last shown child gets the shape background and no divider; other rows get
		// the gray_comment colour and a divider.
		if(isLastChild){
			holder.contentLayout.setBackgroundResource(R.drawable.ll_normal_grey_shape);
			holder.dividerView.setVisibility(View.GONE);
		}else{
			holder.contentLayout.setBackgroundColor(context.getResources().getColor(R.color.gray_comment));
			holder.dividerView.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children are not selectable; the all-comment bar's own listener is their click path.
		return false;
	}
	
	/**
	 * View lookups cached for a group row and stored as that row's tag.
	 */
	class CommentGroupHolder{
		ImageView photo;
		TextView titleText;
		TextView commentCountText;
		Button signUpButton;
		RelativeLayout groupLayout;
		RelativeLayout groupDividerView;
		LinearLayout commentLayout;
		ImageView arrowIcon;
	}
	
	/**
	 * View lookups cached for a child row and stored as that row's tag.
	 */
	class CommentChildHolder{
		TextView totalCommentText;
		LinearLayout allCommentLayout;
		LinearLayout contentLayout;
		TextView nameText;
		View dividerView;
		TextView timeText;
		TextView contentText;
		RatingBar ratingBar;
	}
}
