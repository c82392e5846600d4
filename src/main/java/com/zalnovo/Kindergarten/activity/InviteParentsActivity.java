/*
 * Lets the user pick contacts from a lettered, selectable list and send them an invitation.
 * onCreate builds the list, a floating letter overlay and the bottom bar. Then loadContacts shows
 * contacts cached by ContactUtils and asks the server for fresh ones through ContactLoadListener2.
 * Only contacts with state 0 are changed by select-all, and the selected count drives the commit
 * label and the select-all toggle via updateSelectionUi. submitInvite posts the selected ids as
 * one comma-joined string, and markInvited flips selected contacts to state 1 and clears their
 * selection. The letter overlay is a separate window added in initOverlay and removed in
 * onDestroy.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.ContactAdapter;
import com.zalnovo.Kindergarten.http.FlowerHelper;
import com.zalnovo.Kindergarten.model.ContactModel;
import com.zalnovo.Kindergarten.model.ContactUtils;
import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.view.MyLetterListView;
import com.zalnovo.Kindergarten.view.StateViewManager;
import com.zalnovo.Kindergarten.util.UrlConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class InviteParentsActivity extends BaseActivity {

    Context context;
    private ListView listView;
    ContactUtils contactUtils;
    ContactAdapter contactAdapter;
    List<ContactModel> contacts;

    private MyLetterListView letterListView;
    private View overlayView;
    private TextView overlayText;

    private HideOverlayTask hideOverlayTask;
    private Map<String, Integer> indexer;//快速索引栏

    private String title;//标题
    private RelativeLayout bottomView;
    private TextView selectAllView;//全选
    private TextView commitView;
    /**
     * Shared by the letter listener, which posts hideOverlayTask to it, and by markInvited, which
     * sends it message 1; onDestroy drops pending hide callbacks from it.
     */
    Handler handler = new InviteHandler(this);
    /**
     * Selected contacts as last read from the adapter by updateSelectionUi; onClick compares it
     * with the adapter's pending count to choose between select all and unselect all.
     */
    private int selectedCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate so the base class's onCreate already sees this
        // content view; initViews and initOverlay must both run before loadContacts, because
        // refreshList touches the adapter, the bottom bar and the letter bar.
        setContentView(R.layout.invite_parents_view);
        super.onCreate(savedInstanceState);
        context = this;
        contactUtils = new ContactUtils(context);
        title = getIntent().getStringExtra("title");
        setTitle(title);
        initViews();
        initOverlay();
        loadContacts(true);
    }

    private void initViews() {
        selectAllView = (TextView) findViewById(R.id.select_all);
        commitView = (TextView) findViewById(R.id.select_commit);

        selectAllView.setOnClickListener(this);
        commitView.setOnClickListener(this);
        commitView.setText(String.format(getString(R.string.invite_num), selectedCount));

        bottomView = (RelativeLayout) findViewById(R.id.bottom_view);
        // Stays hidden until refreshList has at least one contact to show.
        bottomView.setVisibility(View.INVISIBLE);

        listView = (ListView) findViewById(R.id.mListView);
        // A fully transparent selector, so tapping a row shows no highlight; selection is shown
        // through the row image views instead.
        listView.setSelector(new ColorDrawable(Color.alpha(0)));
        // Starts empty; loadContacts and refreshList later replace this reference with new lists,
        // which is why refreshList hands the list to the adapter again with setContacts.
        contacts = new ArrayList<ContactModel>();
        contactAdapter = new ContactAdapter(context, contacts);
        contactAdapter.setSelectMode(true);
        listView.setAdapter(contactAdapter);
        listView.setOnItemClickListener(new ParentContactItemClickListener(this));
        initEmptyLayout();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.select_all:
                // Toggle rule: if every pending contact is already selected, deselect them all,
                // otherwise select all. For example 3 of 5 selected gives true (select all), while
                // 5 of 5 gives false (unselect all).
                boolean isSelectAll = !(selectedCount == contactAdapter.getPendingCount());
                selectAll(isSelectAll);
                break;
            case R.id.select_commit:
                // An empty selection never reaches the server; the user gets a toast asking them
                // to choose someone first.
                if (0 != selectedCount) {
                    submitInvite();
                } else {
                    AppUtils.showToast(context, getString(R.string.invite_null));
                }
                break;
        }
    }

    /**
     * 全选
     */
    public void selectAll(boolean isSelected) {
        // Only contacts in state 0 change, so already invited ones keep their current flag and
        // stay out of the id list.
        for (int i = 0; i < contacts.size(); i++) {
            if (contacts.get(i).getState() == 0) {
                contacts.get(i).setSelected(isSelected);
            }
        }
        contactAdapter.setContacts(contacts);
        // Rows whose image views the adapter keeps are updated directly, then the counter and
        // labels are refreshed from the adapter.
        updateItemSelection(isSelected);
        updateSelectionUi();
    }

    /**
     *刷新选择UI
     */
    public void updateSelectionUi() {
        selectedCount = contactAdapter.getSelectedCount();
        commitView.setText(String.format(getString(R.string.invite_num), selectedCount));
        // When selected equals pending and is nonzero, the button offers unselect all in grey;
        // every other case, including zero pending with zero selected, offers select all in red.
        if (selectedCount == contactAdapter.getPendingCount()) {
            if (0 != selectedCount) {
                selectAllView.setText(getString(R.string.invite_unselect_all));
                selectAllView.setTextColor(getResources().getColor(R.color.grey_text));
            } else {
                selectAllView.setText(getString(R.string.invite_select_all));
                selectAllView.setTextColor(getResources().getColor(R.color.red));
            }
        } else {
            selectAllView.setText(getString(R.string.invite_select_all));
            selectAllView.setTextColor(getResources().getColor(R.color.red));
        }
    }

    /**
     * 刷新item
     */
    public void updateItemSelection(boolean selected) {
        Map<Integer, ImageView> imageViews = contactAdapter.getImageViews();
        for (Map.Entry<Integer, ImageView> entry : imageViews.entrySet()) {
            ImageView imageView = imageViews.get(entry.getKey());
            imageView.setSelected(selected);
        }
    }

    /**
     * 初始化数据加载失败的页面
     */
    public void initEmptyLayout() {
        mEmptyLayout = new StateViewManager(this, listView);
        mEmptyLayout.setErrorClickListener(new InviteParentsCloseClickListener(this));
        mEmptyLayout.setEmptyClickListener(new InviteParentsDismissClickListener(this));
    }

    /**
     * 快速索引MyLetterListView
     */
    private void initOverlay() {
        letterListView = (MyLetterListView) findViewById(R.id.MyLetterListView);
        // Hidden until refreshList shows it, which is also where indexer is first set, so the
        // letter listener cannot run with a null indexer.
        letterListView.setVisibility(View.GONE);
        letterListView.setOnTouchingLetterChangedListener(new IndexLetterListener());
        hideOverlayTask = new HideOverlayTask();
        overlayView = LayoutInflater.from(this).inflate(R.layout.contact_overlay, null);
        overlayText = (TextView) overlayView.findViewById(R.id.mTextView);
        overlayView.setVisibility(View.INVISIBLE);
        // A wrap-content application window that ignores touches and focus, so the letter popup
        // floats over the list without blocking scrolling or the letter bar; TRANSLUCENT keeps its
        // background see-through.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Added straight to the window manager instead of the layout, so it has to be removed by
        // hand in onDestroy.
        windowManager.addView(overlayView, layoutParams);
    }

    @Override
    protected void onDestroy() {
        // The pending hide task is dropped first so it cannot touch the overlay after its window
        // is gone.
        handler.removeCallbacks(hideOverlayTask);
        if (null != overlayView) {
            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            // Without removeView the added window would leak when the activity is destroyed.
            windowManager.removeView(overlayView);
        }
        super.onDestroy();
    }

    /**
     * 提交邀请数据
     */
    public void submitInvite() {
        showLoading();
        FlowerHelper.RequestBuilder builder = new FlowerHelper.RequestBuilder(context);
        // userId carries all selected ids in one string, for example "12,34," with a trailing
        // comma; InviteParentsResultHandler receives the reply.
        builder.setUrl(UrlConstants.systemInvitation).addParam("userId", getSelectedIds())
                .setCallback(new InviteParentsResultHandler(this)).execute();
    }

    /**
     * 获取已选人员的id
     */
    public String getSelectedIds() {
        // Walks contacts in list order and appends each selected user id followed by a comma; with
        // nothing selected the result is an empty string.
        StringBuffer ids = new StringBuffer();
        ContactModel model;
        for (int i = 0; i < contacts.size(); i++) {
            model = contacts.get(i);
            if (model.isSelected()) {
                ids.append(model.getUser_id()).append(",");
            }
        }
        return ids.toString();
    }

    /**
     * 更新已邀请列表的人员数据状态
     */
    final void markInvited() {
        ContactModel model;
        for (int i = 0; i < contacts.size(); i++) {
            model = contacts.get(i);
            if (model.isSelected()) {
                // State 1 marks the contact as invited, so select-all skips it afterward; clearing
                // selected keeps it out of the next getSelectedIds.
                model.setState(1);
                model.setSelected(false);//clear
            }
        }
        contactAdapter.setContacts(contacts);
        contactAdapter.notifyDataSetChanged();
        updateSelectionUi();
        // Message 1 goes to the InviteHandler only after the list and labels are up to date.
        handler.sendEmptyMessage(1);
    }

    /**
     * 加载通讯录数据，showLocal时先显示本地数据，再从网络获取
     */
    final void loadContacts(boolean showLocal) {
        if (showLocal) {
            // Cached contacts are shown at once when there are any; the network request below runs
            // either way, so showLocal false only skips the cached pass.
            contacts = contactUtils.getAllContact();
            if (null != contacts && contacts.size() > 0) {
                refreshList();
                int state0 = 0;
                int state1 = 0;
                int state2 = 0;
                int other = 0;
                AppUtils.log("data mList==" + contacts.size());
                // The tally by state only feeds the log lines below and changes nothing on screen.
                for (int i = 0; i < contacts.size(); i++) {
                    int state = contacts.get(i).getState();
                    if (state == 0) {
                        state0++;
                    } else if (state == 1) {
                        state1++;
                    } else if (state == 2) {
                        state2++;
                    } else {
                        other++;
                    }
                }
                AppUtils.log("data state0==" + state0);
                AppUtils.log("data state1==" + state1);
                AppUtils.log("data state2==" + state2);
                AppUtils.log("data state3==" + other);
            }
        }
        contactUtils.getData(UrlConstants.getImContacts, new ContactLoadListener2(this));
    }

    /**
     * 刷新列表数据
     */
    public void refreshList() {
        letterListView.setVisibility(View.VISIBLE);
        // getListKey returns the list the letter index is built for and fills the
        // letter-to-position map read on the next line; contacts is replaced, so the adapter gets
        // the new list.
        contacts = contactUtils.getListKey(contacts);
        indexer = contactUtils.getmIndexer();//快速索引栏
        contactAdapter.setSelectMode(true);
        contactAdapter.setContacts(contacts);
        contactAdapter.notifyDataSetChanged();
        updateSelectionUi();
        if (contacts.size() > 0) {
            bottomView.setVisibility(View.VISIBLE);
        }
    }

    private class IndexLetterListener implements MyLetterListView.LetterChangeListener {

        @Override
        public void onTouchingLetterChanged(String s) {
            // Letters with no contacts leave the list where it is but still appear in the overlay.
            if (indexer.get(s) != null) {
                int position = indexer.get(s);
                listView.setSelection(position);
            }
            overlayText.setText(s);
            overlayView.setVisibility(View.VISIBLE);
            // Each new letter cancels the previous hide and schedules another 500 ms later, so the
            // overlay stays up while the finger moves and disappears half a second after it stops.
            handler.removeCallbacks(hideOverlayTask);
            handler.postDelayed(hideOverlayTask, 500);
        }
    }

    private class HideOverlayTask implements Runnable {

        @Override
        public void run() {
            overlayView.setVisibility(View.GONE);
        }
    }

}
