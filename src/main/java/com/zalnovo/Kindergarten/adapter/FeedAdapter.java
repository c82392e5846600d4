/*
 * Binds a vector of row maps to a feed list in which each row is either a post (listType "1") or
 * an ad. A post shows text, images, a video preview, a flower count and comments, while an ad
 * shows one image whose taps are routed by type. Views are reused through a ViewHolder stored as
 * the row's tag. Most user actions are not handled here: listeners turn taps into Handler messages
 * carrying the row position (what 0 for a popup action, 1 for the delete view, 2 for the flower
 * view, 100 for a reply). The handler's owner then calls back into updateFlowerCount,
 * refreshComments or getSelectedCommentPos. The helper listener classes read and write the
 * package-private context, handler and pendingHolder fields.
 */
package com.zalnovo.Kindergarten.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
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
import com.zalnovo.Kindergarten.activity.TeacherInfoActivity;
import com.zalnovo.Kindergarten.config.PrefsManager;
import com.zalnovo.Kindergarten.util.AnalyticsHelper;
import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.util.CommonData;
import com.zalnovo.Kindergarten.util.ImageLoaderHelper;
import com.zalnovo.Kindergarten.view.CommentPopupWindow;
import com.zalnovo.Kindergarten.view.IconText;
import com.zalnovo.Kindergarten.view.MyGridView;
import com.zalnovo.Kindergarten.util.UrlConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class FeedAdapter extends BaseAdapter {
    /**
     * Row maps keyed by field name. Posts read userName, brief, headUrl, flowerNum, showTime,
     * image, videoPath, videoImgPath and comment; ads read adType, imagePath, adUrl and name.
     */
    private Vector<HashMap<String, Object>> items;
    private Activity activity;
    private DisplayImageOptions portraitOptions;
    private DisplayImageOptions iconOptions;
    /**
     * Read once in the constructor from the "baobao" permission; it decides whether each post
     * shows its delete view.
     */
    private boolean canDelete = false;
    /**
     * Index, within a post's comment vector, of the comment last clicked or long-pressed. It is -1
     * until the first such action and is read by the handler's owner through
     * getSelectedCommentPos.
     */
    private int selectedCommentPos = -1;
    /**
     * The current user's validateParam preference, compared against each comment's check field to
     * tell the user's own comments from others'.
     */
    private String currentUserCheck = "";

    Context context;
    Handler handler;
    /**
     * Holder of the row whose popup menu last produced an action. MenuItemListener sets it and
     * updateFlowerCount and refreshComments read it, so it stays null until a popup item is
     * chosen.
     */
    ViewHolder pendingHolder = null;
    public int itemWidth = 0;
    public int itemHeight = 1;

    private LinearLayout.LayoutParams rowLayoutParams;
    /**
     * One params instance shared by the ad image of every inflated row, so every ad renders at
     * itemWidth by itemHeight.
     */
    private RelativeLayout.LayoutParams imageLayoutParams;
    private int highlightColor;
    /**
     * Preview URL per position: the first post image, replaced by the video preview when the post
     * has a video. It is cleared on each bind, so ads and posts without media map to nothing.
     */
    private Map<Integer, String> imageUrls;


    public FeedAdapter(Activity activity, Vector<HashMap<String, Object>> items,
                       Handler handler) {
        this.items = items;
        this.handler = handler;
        // The application context serves inflation, resources and intents; the Activity itself is
        // kept only for the select dialogs.
        this.context = activity.getApplicationContext();
        this.activity = activity;
        highlightColor = activity.getResources().getColor(R.color.blue);
        rowLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        initPortraitOptions();
        initIconOptions();

        float portraitSize = activity.getResources().getDimension(R.dimen.common_portrait_size);
        float margin = activity.getResources().getDimension(R.dimen.common_margin) * 3;
        float adPadding = activity.getResources().getDimension(R.dimen.wonderful_more_size);

        // ad image width is the screen width minus margins, portrait and "more" button
        itemWidth = AppUtils.getScreenWidth(activity) - (int) (margin + portraitSize + adPadding);
        // Height is 60% of the width. For example, a 1080 px screen with 180 px of margins,
        // portrait and button gives an ad image of 900 by 540.
        itemHeight = (int) (itemWidth * 0.6);
        imageLayoutParams = new RelativeLayout.LayoutParams(itemWidth,
                itemHeight);

        PrefsManager prefsManager = PrefsManager.getInstance(activity);
        canDelete = prefsManager.hasPermission("baobao");

        imageUrls = new HashMap<Integer, String>();

        currentUserCheck = prefsManager.getString("validateParam");
    }

    public int getSelectedCommentPos() {
        return selectedCommentPos;
    }

    public void initPortraitOptions() {
        portraitOptions = ImageLoaderHelper.getInstance(context).getPortraitOptions(R.drawable.common_portrait_default);
    }

    public void initIconOptions() {
        iconOptions = ImageLoaderHelper.getInstance(context).getDefaultOptions(R.drawable.wonderful_default_icon);
    }

    public void setItems(Vector<HashMap<String, Object>> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Swaps the rows without redrawing. The caller must call notifyDataSetChanged before the list
     * next lays out, because ListView throws on a count change it was not notified of.
     */
    public void setItemsWithoutNotify(Vector<HashMap<String, Object>> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null row vector counts as empty.
        return (items == null) ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the row map, so no row data can be obtained
        // through getItem.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches a row's child views so a recycled row skips findViewById; it is stored as the row
     * view's tag.
     */
    class ViewHolder {
        TextView nameView, contentView, deleteView, timeView, flowerNumView;
        ImageView avatarView, videoPreview, moreView, adView;
        LinearLayout repliesView;
        LinearLayout repliesAddView, flowerView;
        RelativeLayout videoParent;
        private ListView commentList;
        RelativeLayout bottomView;
        RelativeLayout adParent;
        MyGridView imageGrid;

        private ViewHolder() {}
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A fresh row is inflated and its views are looked up once; a recycled row brings its
        // holder back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.baby_wondeful_item, null);

            holder.imageGrid = (MyGridView) convertView.findViewById(R.id.imageView1);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.contentView = (TextView) convertView.findViewById(R.id.content);
            holder.deleteView = (TextView) convertView.findViewById(R.id.del);
            holder.timeView = (TextView) convertView.findViewById(R.id.time);
            holder.moreView = (ImageView) convertView.findViewById(R.id.circle_more);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.profile_icon);
            holder.repliesView = (LinearLayout) convertView.findViewById(R.id.replies_view);
            holder.repliesAddView = (LinearLayout) convertView.findViewById(R.id.replies_add_view);
            holder.flowerView = (LinearLayout) convertView.findViewById(R.id.flower_view);
            holder.flowerNumView = (TextView) convertView.findViewById(R.id.flower_num);
            holder.videoPreview = (ImageView) convertView.findViewById(R.id.preview_video);
            holder.videoParent = (RelativeLayout) convertView.findViewById(R.id.preview_video_parent);
            holder.commentList = (ListView) convertView.findViewById(R.id.comment_listView);
            holder.bottomView = (RelativeLayout) convertView.findViewById(R.id.wonderful_bottom_view);
            holder.adParent = (RelativeLayout) convertView.findViewById(R.id.ad_parent);
            holder.adView = (ImageView) convertView.findViewById(R.id.wonderful_ad_view);

            holder.adView.setLayoutParams(imageLayoutParams);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final HashMap map = items.get(position);
        // Drops any URL left from an earlier bind of this position before the branches below may
        // store a new one.
        imageUrls.remove(position);

        String listType = (String) map.get("listType");

        String name = (String) map.get("userName");
        String content = (String) map.get("brief");

        holder.nameView.setText(name);

        if (!TextUtils.isEmpty(content)) {
            holder.contentView.setText(content);
            holder.contentView.setVisibility(View.VISIBLE);
        } else {
            holder.contentView.setVisibility(View.GONE);
        }

        String logoPath = (String) map.get("headUrl");
        ImageLoader.getInstance().displayImage(logoPath, holder.avatarView, portraitOptions, null);

        // listType "1" is a regular post, anything else is an ad
        if (listType.equals("1")) {
            holder.bottomView.setVisibility(View.VISIBLE);
            holder.adParent.setVisibility(View.GONE);

            // A new popup with three labelled items is built on every bind and handed, together
            // with this row's holder, to the more button's listener.
            CommentPopupWindow popUp = null;
            try {
                popUp = new CommentPopupWindow(context, AppUtils.dip2px(context, 185),
                        AppUtils.dip2px(context, 35));
                popUp.addItem(new IconText(context, "送花", R.drawable.circle_praise));
                popUp.addItem(new IconText(context, "评论", R.drawable.circle_comment));
                popUp.addItem(new IconText(context, "分享", R.drawable.circle_comment));

                holder.moreView.setOnClickListener(new MenuClickListener(this, popUp, position,
                        holder));
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (canDelete) {
                holder.deleteView.setVisibility(View.VISIBLE);
            } else {
                holder.deleteView.setVisibility(View.GONE);
            }

            // Wires the delete, flower and video-preview views to listeners that carry this
            // position.
            setActionListeners(holder, position);

            String num = (String) map.get("flowerNum");
            // The count is shown in parentheses; for example, flowerNum "3" displays as (3).
            holder.flowerNumView.setText("(" + num + ")");
            String showTime = (String) map.get("showTime");
            holder.timeView.setText(showTime);

            // Set here for posts and cleared in the ad branch, because a recycled row may carry
            // the other kind's listener.
            holder.avatarView.setOnClickListener(new AvatarClickListener(this, map));

            Vector imageList = null;

            // A non-Vector image field throws ClassCastException, which is caught here and treated
            // as a post with no images.
            try {
                imageList = (Vector) map.get("image");
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (imageList != null && imageList.size() > 0) {
                // Only the first image's URL, converted with the flag false, is recorded as the
                // row's preview.
                String imageUrl = CommonData.toBigOrSmallUrl(false,
                        (String) ((HashMap) imageList.get(0))
                                .get("imagePath"));
                imageUrls.put(position, imageUrl);

                holder.imageGrid.setVisibility(View.VISIBLE);
                holder.imageGrid.setNumColumns(3);
                holder.imageGrid.setAdapter(new ImageGridAdapter(context, imageList));

                // Holds the raw imagePath values in grid order, so a grid tap at index i opens the
                // pager at the same image.
                ArrayList imagePars = new ArrayList<>();

                for (int i = 0; i < imageList.size(); i++) {
                    imagePars.add(((HashMap) imageList.get(i)).get("imagePath"));
                }

                holder.imageGrid.setOnItemClickListener(new ImageClickListener3(this, imagePars));
            } else {
                holder.imageGrid.setVisibility(View.GONE);
            }

            String videoPath = (String) map.get("videoPath");
            String videoImgPath = (String) map.get("videoImgPath");

            if (!TextUtils.isEmpty(videoPath)) {
                // The video's preview image, not the video itself, is shown and stored,
                // overwriting any image URL recorded above for this position.
                String videoUrl = CommonData.toBigOrSmallUrl(false, videoImgPath);
                imageUrls.put(position, videoUrl);

                holder.videoParent.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(videoUrl, holder.videoPreview, iconOptions, null);
            } else {
                holder.videoParent.setVisibility(View.GONE);
            }

            /* replies and comment  */
            bindComments(holder, position);
        } else {
            // Hides every post-only part, since a recycled post row may still be showing them.
            holder.commentList.setVisibility(View.GONE);
            holder.videoParent.setVisibility(View.GONE);
            holder.bottomView.setVisibility(View.GONE);
            holder.imageGrid.setVisibility(View.GONE);
            holder.adParent.setVisibility(View.VISIBLE);

            holder.avatarView.setOnClickListener(null);

            String type = (String) map.get("adType");
            String imagePath = (String) map.get("imagePath");
            // Ad images are converted with the flag true, unlike post media.
            String imageUrl = CommonData.toBigOrSmallUrl(true, imagePath);

            final String adUrl = (String) map.get("adUrl");
            final String adName = (String) map.get("name");

            ImageLoaderHelper.getInstance(context).displayImage(imageUrl, holder.adView, R.drawable.wonderful_default_icon);
            clearImageView(holder.adView);

            // Tap routing depends on adType; adName and adUrl are used only for codes outside "1"
            // to "8".
            holder.adView.setOnClickListener(new AdClickListener(this, type, adName, adUrl));
        }

        return convertView;
    }

    /**
     * Every launch adds FLAG_ACTIVITY_NEW_TASK because context is the application context, and
     * Android requires that flag when an activity is started from a non-Activity context.
     */
    void startActivity(Class<?> pClass) {
        Intent intent = new Intent(context, pClass);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    final void openTeacherInfo() {
        Intent intent = new Intent(context, TeacherInfoActivity.class);
        intent.putExtra("adtype", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    final void openOnlineList() {
        PrefsManager prefsManager = PrefsManager.getInstance(context);
        String token = prefsManager.getString("token");
        String valid = prefsManager.getValidateParam();
        StringBuffer buffer = new StringBuffer();
        // Appends token=<token>&validateParam=<value> from the stored preferences to
        // onlineResourceList. For example, token abc and value xyz append
        // token=abc&validateParam=xyz.
        buffer.append(UrlConstants.onlineResourceList).
                append("token=").append(token).append("&");
        buffer.append("validateParam=").append(valid);

        String urlString = buffer.toString();
        CommonData.openWebView(context, "语音播客", urlString);
    }

    /**
     * Used by AdClickListener's fallback; it records event_babyguide after opening the page.
     */
    void openUrlWithEvent(String title, String url) {
        CommonData.openWebView(context, title, url);
        AnalyticsHelper.recordEvent("event_babyguide");
    }

    public void setColoredPrefix(TextView textView, String prefix, String text) {
        // Colours the prefix and its colon. For example, prefix "Mom" and text "hi" give "Mom:hi"
        // with a span over 0..4, so "Mom:" is highlighted; a null prefix becomes empty and leaves
        // only the colon coloured.
        prefix = (prefix == null) ? "" : prefix;
        String str = prefix + ":" + text;
        int length = prefix.length() + 1;

        if (str != null && str.length() > 0) {
            SpannableStringBuilder style = new SpannableStringBuilder(str);
            style.setSpan(new ForegroundColorSpan(highlightColor), 0, length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(style);
        } else {
            textView.setText(str);
        }
    }

    /**
     * Returns the preview URL stored by the last bind of pos, or null when that row was an ad or
     * had no image or video.
     */
    public String getImageUrl(int pos) {
        AppUtils.log("getImageUrl==" + (String) imageUrls.get(pos));
        return imageUrls.get(pos);
    }

    public void setActionListeners(ViewHolder holder, final int position) {
        holder.deleteView.setOnClickListener(new PraiseClickListener(this, position));
        holder.flowerView.setOnClickListener(new CommentClickListener2(this, position));
        holder.videoPreview.setOnClickListener(new CommentActionClickListener(this, position));
    }

    /**
     * The message's what is the action code and its obj is the row position, boxed as an Integer.
     */
    public void sendPositionMessage(int position, int what) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = position;

        handler.sendMessage(msg);
    }

    /**
     * Rebuilds the row's comment list from its comment vector, with a new CommentAdapter and
     * listeners that carry the feed position. A missing or empty vector hides the list.
     */
    public void bindComments(ViewHolder holder, int position) {
        Vector replay = (Vector) items.get(position).get("comment");
        if (replay != null && replay.size() > 0) {
            holder.commentList.setVisibility(View.VISIBLE);

            CommentAdapter commentAdapter = new CommentAdapter(context, replay);
            commentAdapter.setReplyColor(R.color.grey);
            holder.commentList.setAdapter(commentAdapter);

            holder.commentList.setOnItemClickListener(new ReplyItemClickListener(this, position,
                    holder));
            holder.commentList.setOnItemLongClickListener(new ReplyItemLongClickListener(this,
                    position));
        } else {
            holder.commentList.setVisibility(View.GONE);
        }
    }

    /**
     * Handles a tap on comment pos of row position and records pos in selectedCommentPos first.
     * For the user's own comment (check equals currentUserCheck) it shows the delete-style select
     * dialog. Otherwise it sends what 100 with the row position, plus a bundle that carries the
     * comment's check as toUsetId and its relation as toUsetName. An empty check always takes the
     * reply path.
     */
    public void handleCommentClick(int position, int pos) {
        Vector replay = (Vector) items.get(position).get("comment");

        selectedCommentPos = pos;

        String check = (String) ((HashMap) replay.get(pos)).get("check");

        if (!TextUtils.isEmpty(check) && currentUserCheck.equals(check)) {
            String[] items = context.getResources().getStringArray(R.array.growth_content_del);
            CommonData.showSelectDialog(activity, items, position, handler);
        } else {
            String toUsetId = (String) ((HashMap) replay.get(pos)).get("check");
            String toUsetName = (String) ((HashMap) replay.get(pos)).get("relation");

            Bundle bundle = new Bundle();
            bundle.putString("toUsetId", toUsetId);
            bundle.putString("toUsetName", toUsetName);

            Message msg = new Message();
            msg.what = 100;
            msg.obj = position;

            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }

    /**
     * Long-press counterpart of handleCommentClick. It records pos, then shows the growth_content
     * options, or growth_content_del for the user's own comment, through the same select dialog.
     */
    public void showCommentMenu(int position, int pos) {
        Vector replay = (Vector) items.get(position).get("comment");
        selectedCommentPos = pos;

        String check = (String) ((HashMap) replay.get(pos)).get("check");

        String[] items = context.getResources().getStringArray(R.array.growth_content);
        if (!TextUtils.isEmpty(check) && currentUserCheck.equals(check)) {
            items = context.getResources().getStringArray(R.array.growth_content_del);
        }

        CommonData.showSelectDialog(activity, items, position, handler);
    }

    /**
     * Writes the new count as (count) into the flower view of pendingHolder, which is the row
     * whose popup fired last. It returns false only when that view is null.
     */
    public boolean updateFlowerCount(int count) {
        boolean success = false;
        TextView flowerNumView = pendingHolder.flowerNumView;

        if (flowerNumView != null) {
            flowerNumView.setText("(" + count + ")");
            success = true;
        }
        return success;
    }

    /**
     * Rebinds comments into pendingHolder for position. It returns false and changes nothing when
     * no popup row is pending or position lies outside 0 to getCount()-1.
     */
    public boolean refreshComments(int position) {
        boolean rc = false;

        if (pendingHolder != null && position >= 0 && position < getCount()) {
            rc = true;
            bindComments(pendingHolder, position);
        }

        return rc;
    }

    public void clearImageView(ImageView imageView) {

    }
}
