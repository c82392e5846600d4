/*
 * Lists a business's comments ten at a time; each row shows the commenter, a trimmed time, the
 * text and an optional strip of photos. initViews reads the business id, hides the plain ListView
 * in favour of the LoadListView, and requests the first page with cursor "0" and flag "0".
 * CommentListCallback replaces commentList for a first page and appends for later ones, while
 * onLoadMore uses the last row's commentTime as the next cursor. The blank-page helper's retry and
 * refresh buttons repeat the flag-"0" request with the current cursor.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.base.BaseListAdapter;
import com.zalnovo.Kindergarten.adapter.base.ViewHolder;
import com.zalnovo.Kindergarten.api.OrderApi;
import com.zalnovo.Kindergarten.callback.ListApiCallback;
import com.zalnovo.Kindergarten.util.CommonUtils2;
import com.zalnovo.Kindergarten.util.ImageLoaderHelper;
import com.zalnovo.Kindergarten.view.BlankView;
import com.zalnovo.Kindergarten.view.EmptyViewHelper;
import com.zalnovo.Kindergarten.view.HorizontalListView;
import com.zalnovo.Kindergarten.view.LoadListView;
import com.zalnovo.Kindergarten.util.UrlConstants;

import java.util.HashMap;
import java.util.Vector;

/**
 * 商家评论列表
 */
public class BusinessCommentListActivity extends BaseActivity implements LoadListView.LoadListener {

    private static final String TAG = "BusinessActivityListActivity";

    //标题栏
    private String title = "";
    /**
     * Paging cursor: "0" before any load, then the commentTime of the last loaded row once
     * onLoadMore has run.
     */
    String lastCommentTime = "0";
    protected BaseListAdapter<HashMap<String, Object>> commentAdapter;
    private Vector<HashMap<String, Object>> commentList;
    private LoadListView loadListView; // 评论列表
    private ListView listView;
    /**
     * 商家id
     */
    String businessId;
    Context context;
    private String imagePath = "";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.common_listview);
        super.onCreate(savedInstanceState);
        initViews();
    }
    private void initViews() {
        context = this;
        title = "评论";
                setTitleText(title);
        businessId = getIntent().getStringExtra("id");
        listView = (ListView) findViewById(R.id.mListView);
        listView.setVisibility(View.GONE);
        loadListView = (LoadListView) findViewById(R.id.mLoadListView);
        // Color.alpha(0) is 0, giving a transparent selector, so rows show no press highlight.
        loadListView.setSelector(new ColorDrawable(Color.alpha(0)));
        loadListView.setVisibility(View.VISIBLE);
        // Registers this activity as the LoadListener, which is how the list reaches onLoadMore.
        loadListView.setInterface(this);
        loadListView.setOnItemClickListener(this);
        
        initLoadView();
        commentList = new Vector<HashMap<String, Object>>();
        initAdapter();
        loadListView.setAdapter(commentAdapter);
        // First page: cursor "0", flag "0", page size 10.
        OrderApi.getInstance().getBusinessComments(context, businessId,
        		lastCommentTime, "0", 10, new CommentListCallback());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
    }
    
    /**
     * 打开详情
     */
    
    public void openCommentDetail(int position) {
    	String teacherInfoId = (String) commentList.get(position).get("teacherinforId");
        imagePath = (String) commentList.get(position).get("imagePath");
        String brief = (String) commentList.get(position).get("brief");
        int collection = CommonUtils2.parseInt((String) commentList.get(position).get("collectionStatus"));
        String url = UrlConstants.teacherInforDetail + "?id=" + teacherInfoId;
        Intent intent = new Intent(context, WebViewActivity.class);

        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("id", teacherInfoId);
        bundle.putInt("type", 1);
        bundle.putInt("coll", collection);
        bundle.putString("title", title);
        bundle.putInt("position", position);
        bundle.putString("share_pic", imagePath);
        bundle.putString("share_content", brief);
        bundle.putString("share_title", (String) commentList.get(position).get("title"));
        bundle.putSerializable(CommonUtils2.KEY_DATA_MAP, commentList.get(position));
        intent.putExtras(bundle);

        startActivityForResult(intent, 2008);
	}

	@Override
    public void onLoadMore() {
        // The last row's commentTime becomes the cursor and flag "1" asks for an append; on an
        // empty list get(-1) throws ArrayIndexOutOfBoundsException.
        lastCommentTime = (String) commentList.get(commentList.size() - 1).get("commentTime");
        OrderApi.getInstance().getBusinessComments(context, businessId,
        		lastCommentTime, "1", 10, new CommentListCallback());
    }

    /**
     * A new instance is created per request; onStart shows the inline loading state and the other
     * callbacks update the list, the LoadListView or the blank page.
     */
    class CommentListCallback extends ListApiCallback {
        @Override
        public void onStart() {
            super.onStart();
            onShowLoading();
        }

        @Override
        public void onListSuccess(Object moreList) {
            super.onListSuccess(moreList);
            if (commentList == null) {
            	commentList = new Vector<HashMap<String, Object>>();
            } else {
                commentList.clear();
            }
            // commentList becomes the returned vector itself, and the adapter is pointed at that
            // same object.
            commentList = (Vector<HashMap<String, Object>>) moreList;
            commentAdapter.setData(commentList);
            commentAdapter.notifyDataSetChanged();
        }

        @Override
        public void onMoreSuccess(Object moreList) {
            super.onMoreSuccess(moreList);
            Vector<HashMap<String, Object>> mList;
            mList = (Vector<HashMap<String, Object>>) moreList;
            // Here loadComplete runs before the rows are appended; setData then hands the grown
            // list to the adapter.
            loadListView.loadComplete();
            commentList.addAll(mList);
            commentAdapter.setData(commentList);
        }


        @Override
        public void onListNull() {
            super.onListNull();
            // An empty result shows the blank page with the text 暂无评论内容 ("no comments yet").
            onShowEmpty("暂无评论内容", -1);
        }

        @Override
        public void onComplete() {
            super.onComplete();
            // This path also resets the LoadListView's load state, not only onMoreSuccess.
            loadListView.loadComplete();
        }

        @Override
        public void onError(int statusCode, String statusMsg) {
            super.onError(statusCode, statusMsg);
            onShowError(statusMsg, -1);
        }
    }

// ----------------------------
    // -------------空白页--------------
    public void initLoadView() {
        emptyViewHelper = new EmptyViewHelper(this, loadListView);
        emptyViewHelper.setOnRetryListener(new BlankView.BlankViewListener() {
            @Override
            public void onClick() {
                // Retry and refresh reuse the current lastCommentTime with flag "0", so after a
                // load-more they start from the last cursor rather than from "0".
                OrderApi.getInstance().getBusinessComments(context, businessId,
                		lastCommentTime, "0", 10, new CommentListCallback());
            }
        });
        emptyViewHelper.setOnRefreshListener(new BlankView.BlankViewListener() {
            @Override
            public void onClick() {
                OrderApi.getInstance().getBusinessComments(context, businessId,
                		lastCommentTime, "0", 10, new CommentListCallback());

            }
        });
    }

    // ----------------------------
    // ----------内容适配器----------
    public void initAdapter() {
        // The portrait placeholder is set before the adapter exists; the null check keeps one
        // adapter across calls.
        imageLoader = ImageLoaderHelper.getInstance(this).withPlaceholder(R.drawable.common_portrait_default);
        if (commentAdapter == null) {

            commentAdapter = new BaseListAdapter<HashMap<String, Object>>(context,
                    R.layout.business_comment_list_item, commentList) {

                @Override
                public void convert(ViewHolder viewHolder, HashMap<String, Object> mData, boolean hasItem) {
                    TextView contentView = viewHolder.getView(R.id.tv_comment);
                    TextView timeView = viewHolder.getView(R.id.tv_time);
                    ImageView headImageView = viewHolder.getView(R.id.iv_photo);
                    TextView nameView = viewHolder.getView(R.id.tv_name);
                    HorizontalListView imagesView = viewHolder.getView(R.id.mHorizontalListView);
                    String content = (String)mData.get("content");
                    String commentTime = (String)mData.get("commentTime");
                    // Drops the last three characters, e.g. 19 characters become 16; a null value
                    // throws NullPointerException and one shorter than three characters throws
                    // StringIndexOutOfBoundsException.
                    commentTime=commentTime.substring(0,commentTime.length()-3);
                    String headImagePath = (String)mData.get("mobileHeadImg");
                    String name = (String)mData.get("nickName");
                    // "commentImgs" must be a Vector of image paths; if it is null, the size()
                    // call below throws.
                    Vector<String> photos = (Vector<String>)mData.get("commentImgs");
                    contentView.setText(content);
                    timeView.setText(commentTime);
                    // The strip is set visible or gone on every bind, because a reused row view
                    // may have shown photos for an earlier comment.
                    if(photos.size()>0){
                    	imagesView.setVisibility(View.VISIBLE);
                        // The horizontal strip gets this row's photo paths together with the
                        // shared image loader.
                        imagesView.setView(context, imageLoader,photos);
                    }else{
                    	imagesView.setVisibility(View.GONE);
                    }
                    
                    nameView.setText(name);
                    // The commenter's head image goes through the same loader, so a missing path
                    // falls back to the portrait placeholder configured in initAdapter.
                    imageLoader.showImage(headImagePath, headImageView);
                }
            };
        }
    }
}
