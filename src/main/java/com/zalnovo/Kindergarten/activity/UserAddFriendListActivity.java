/*
 * Shows the phone's contacts as an alphabetical list for adding friends, with a side letter bar, a
 * floating initial-letter overlay and a search by phone number. initViews builds the adapter and
 * empty view, requests the server's friend list and posts a RefreshFriendsRunnable.
 * refreshContactList fills the list and the letter index together, and markFriends flags contacts
 * whose phone matches a returned friend record. addFriend, searchUser and loadAllFriends send
 * POSTs through RequestHelper and hand each reply to a response handler object that holds this
 * activity. The overlay is added directly to the WindowManager in onCreate and removed in
 * onDestroy.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.base.AddFriendCallback;
import com.zalnovo.Kindergarten.adapter.base.BaseListAdapter;
import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.RequestHelper;
import com.zalnovo.Kindergarten.util.CommonUtils;
import com.zalnovo.Kindergarten.util.ContactLoader;
import com.zalnovo.Kindergarten.util.ImageLoaderHelper;
import com.zalnovo.Kindergarten.model.ContactModel;
import com.zalnovo.Kindergarten.model.ContactUtils;
import com.zalnovo.Kindergarten.view.EmptyViewHelper;
import com.zalnovo.Kindergarten.view.MyLetterListView;
import com.zalnovo.Kindergarten.util.UrlConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class UserAddFriendListActivity extends BaseActivity {

    Context context;

    //搜索
    EditText searchInput;
    private ImageView searchButton;
    private RelativeLayout searchLayout;

    private TextView overlayText; // 对话框首字母textview
    private View overlayView;
    private HideOverlayTask hideOverlayTask;
    private Handler uiHandler;

    /**
     * Maps each initial letter to its list position, as given by contactUtils.getmIndexer. It is
     * assigned only in refreshContactList, the same call that makes the letter bar visible, so the
     * bar cannot be touched before the map exists.
     */
    private Map<String, Integer> letterIndexMap; // 存放存在的汉语拼音首字母和与之对应的列表位置

    Vector<HashMap<String, Object>> friendRecords;
    private MyLetterListView letterListView; // 右侧字母表控件

    //搜索
    private List<ContactModel> searchResults;
    List<ContactModel> contacts;
    private ListView contactListView;
    private ContactLoader contactLoader;
    ContactUtils contactUtils;
    protected BaseListAdapter<ContactModel> adapter;

    int blueColor;
    private  int pendingPosition = -1 ;
	private String title; // 布局标题

    private final int pageStart = 0;
    private int pageIndex;
    private String[] serverUrls = new String[]{
            UrlConstants.getKgTeacherList,
            UrlConstants.getClassStudentList};
    private String teacherListUrl = UrlConstants.getTeacherList;
    /**
     * The handler is created here, before onCreate runs, so LetterSelectListener can schedule and
     * cancel hideOverlayTask on it.
     */
    public UserAddFriendListActivity() {
        uiHandler = new AddFriendListHandler(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.user_add_friend_view);
        super.onCreate(savedInstanceState);
		context = this;
        contactUtils = new ContactUtils(context);
        blueColor = getResources().getColor(R.color.contact_blue);
		initOverlay();
        initViews();

    }

    private void initViews() {
        title = "添加好友";
		setTitleText(title);
        searchInput = (EditText)findViewById(R.id.et_search);
        searchButton = (ImageView)findViewById(R.id.search_im);
        searchLayout = (RelativeLayout) findViewById(R.id.rl_search) ;
        searchLayout.setOnClickListener(this);//输入框点击事件
        searchButton.setOnClickListener(this);

        contactListView = (ListView) findViewById(R.id.mListView);
		contacts = new ArrayList<ContactModel>();
        searchResults = new ArrayList<ContactModel>();
        initAdapter();
        contactListView.setAdapter(adapter);
        contactLoader = new ContactLoader(UserAddFriendListActivity.this);
        showLoading();
        // loadAllFriends starts the server request for friend records. refreshFriends only posts
        // its work, which runs after initViews and onCreate have returned.
        loadAllFriends("0","0");
        refreshFriends();
		initRefreshView();

		onShowEmpty("暂无联系人", -1);
        bindInputWatcher();
    }

    @Override
    public void onClick(View v) {
		super.onClick(v);
        switch (v.getId()) {
            case R.id.search_im:
                // Only a string that CommonUtils.isMobileNumber accepts is searched; anything else
                // just raises a toast.
                String mobile = searchInput.getText().toString();
                if (CommonUtils.isMobileNumber(mobile)){
                   searchUser(mobile);
                }else{
                    CommonUtils.showToast(context,"请输入正确的手机号码");
                }
                break;
        }
    }


    /**
     * pos indexes the contacts list as it stands when the request is built. The phone and name of
     * that entry are sent as toUser and name, and the response handler receives pos and callback.
     */
    void addFriend(final int pos, final AddFriendCallback callback) {
        showLoading();
        RequestParams addFriendParams = new RequestParams();
        addFriendParams.put("toUser", contacts.get(pos).getUser_phone());
        addFriendParams.put("name", contacts.get(pos).getUser_name());
        RequestHelper.requestPost(context,addFriendParams,UrlConstants.addFriends,
                new AddFriendResponseHandler(this, pos, callback));
    }

    public void setFriendRecords(final Vector<HashMap<String, Object>> records) {
        // new Handler() binds to the calling thread's Looper, so FriendRecordsRunnable handles the
        // records on that thread after the current message finishes, not during this call.
        Handler handler = new Handler();
        handler.post(new FriendRecordsRunnable(this,records));
    }
    public void refreshFriends() {
        Handler handler = new Handler();
        handler.post(new RefreshFriendsRunnable(this));
    }
    public void refreshContactList() {
        // Replaces contacts with a fresh load from contactLoader and passes it through
        // contactUtils.getListKey. The letter index is read afterwards, so letterIndexMap and the
        // adapter's data come from the same sequence of calls.
        contacts = contactLoader.load();
        // The letter bar, hidden in initOverlay, becomes visible only here, together with the
        // index it needs.
        letterListView.setVisibility(View.VISIBLE);
        contacts = contactUtils.getListKey(contacts);
		letterIndexMap = contactUtils.getmIndexer();
		adapter.setData(contacts);
		adapter.notifyDataSetChanged();
    }
    private void initOverlay() {
        letterListView = (MyLetterListView)findViewById(R.id.MyLetterListView);
		letterListView.setVisibility(View.GONE);
        letterListView.setOnTouchingLetterChangedListener(new LetterSelectListener());
        hideOverlayTask = new HideOverlayTask();
		overlayView = LayoutInflater.from(this).inflate(R.layout.contact_overlay, null);
		overlayText = (TextView) overlayView.findViewById(R.id.mTextView);
		// Starts invisible; LetterSelectListener shows it and HideOverlayTask hides it again.
		overlayView.setVisibility(View.INVISIBLE);

		// 添加悬浮首字母布局
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        // FLAG_NOT_FOCUSABLE and FLAG_NOT_TOUCHABLE in the params above let key input and touches
        // pass through to the list and letter bar beneath the floating letter.
        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // A view added this way stays attached until removeView is called, which onDestroy does.
        windowManager.addView(overlayView, layoutParams);
    }


    public void initRefreshView() {
        emptyViewHelper = new EmptyViewHelper(this, contactListView);
        emptyViewHelper.setOnRefreshListener(new AddFriendRefreshListener(this));
        emptyViewHelper.setOnRetryListener(new AddFriendRetryListener(this));
    }

    public void initAdapter() {
        imageLoader = ImageLoaderHelper.getInstance(this).withDefaultImage(R.drawable.default_avatar);
        // The adapter is created once; later calls keep it, and refreshContactList swaps its data
        // through setData.
        if (adapter == null) {
            adapter = new AddFriendListAdapter(this,context,R.layout.add_friend_list_item,contacts);
        }
    }

    /*
    * 获取所有好友数据
    * */
    void loadAllFriends(final String start, final String num) {
        onShowLoading();
        // An empty parameter set is posted, and AllFriendsResponseHandler receives the reply.
        // markFriends takes an ApiResponse2 whose records carry a mobile field.
        RequestParams friendsParams = new RequestParams();
        RequestHelper.requestPost(this,friendsParams,UrlConstants.getAllFriends,
                new AllFriendsResponseHandler(this));
    }

    /*
    * 通过手机号搜索用户数据
    * */
	private void searchUser(String mobile) {
		showLoading();
		RequestParams loginParams = new RequestParams();
		// The number goes in the userName field; the response handler also receives the number
		// itself.
		loginParams.put("userName", mobile);
        RequestHelper.requestPost(this,loginParams,UrlConstants.searchUserName,
                new SearchUserResponseHandler(this, mobile));
	}

    /**
     * Compares each record's mobile against every contact's phone, so 3 records against 100
     * contacts make 300 comparisons. A match calls setFriend(true); nothing here sets a flag back
     * to false.
     */
    void markFriends(ApiResponse2 response){
        friendRecords = response.getRecords();
        for (int i = 0; i < friendRecords.size();i++){
            String mobile = (String)friendRecords.get(i).get("mobile");
            for (int j = 0 ; j<contacts.size();j++){
                if(mobile.equals(contacts.get(j).getUser_phone())) contacts.get(j).setFriend(true);
            }
        }
    }

    public void bindSearchWatcher() {
        searchInput.addTextChangedListener(new SearchTextWatcher(this));
    }
    public void bindInputWatcher() {
        searchInput.addTextChangedListener(new SearchTextWatcher(this));
    }
    // 首字母选择监听器
    private class LetterSelectListener implements
            MyLetterListView.LetterChangeListener {

        @Override
        public void onTouchingLetterChanged(String letter) {
            // A letter with no entry in the map leaves the list where it is, but the letter still
            // shows in the overlay.
            if (letterIndexMap.get(letter) != null) {
                int position = letterIndexMap.get(letter);

                contactListView.setSelection(position);
            }
            overlayText.setText(letter);
            overlayView.setVisibility(View.VISIBLE);
            // Cancelling the pending hide before posting a new one restarts the 500 ms timer on
            // every letter change. Touches at 0 ms and 300 ms hide the overlay at 800 ms, not at
            // 500 ms.
            uiHandler.removeCallbacks(hideOverlayTask);
            // 延迟500毫秒隐藏overlay
            uiHandler.postDelayed(hideOverlayTask, 500);
        }
    }

    private class HideOverlayTask implements Runnable {
        @Override
        public void run() {
            overlayView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        context = null;
        // The overlay was added to the WindowManager directly, so it must be removed here or its
        // window outlives the activity.
        if (overlayView != null) {
            ((WindowManager) getSystemService(WINDOW_SERVICE)).removeView(overlayView);
        }

        if (contacts != null) {
            contacts.clear();
        }
        if (searchResults != null) {
            searchResults.clear();
        }
    }
}
