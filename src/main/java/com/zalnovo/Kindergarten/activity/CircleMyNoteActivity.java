/*
 * Hosts two TeacherInfoFragment pages in fragment_container behind two tab layouts, plus a top-bar
 * layout that finishes the activity. initView adds the index-0 page under TAG_MY_NOTE. The index-1
 * page is created only the first time its tab is clicked. After that, tab clicks show and hide the
 * fragments already added, found by tag. currentTag tracks the visible fragment, and
 * switchFragment hides whatever fragment that tag finds.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.LinearLayout;

import com.zalnovo.Kindergarten.R;

public class CircleMyNoteActivity extends BaseFragmentActivity {
    private Context context;
    private FragmentManager fragmentManager;
    /**
     * Both constants serve as fragment-manager tags and as the values held in currentTag.
     */
    public static final String TAG_MY_NOTE = "MY_NOTE";
    public static final String TAG_MY_BACK_NOTE = "MY_BACK_NOTE";
    private String currentTag;
    private LinearLayout sendNoteLayout,backNoteLayout;
    private LinearLayout topBarLeftLayout2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.circle_my_note);
        super.onCreate(savedInstanceState);

        context = this;


        setTopBarTitle(getString(R.string.user_my_note));


       initView();
    }

    private void initView() {
        sendNoteLayout = (LinearLayout) findViewById(R.id.ll_send_note);
        backNoteLayout = (LinearLayout) findViewById(R.id.ll_back_note);

        backNoteLayout.setOnClickListener(this);
        sendNoteLayout.setOnClickListener(this);

        // Adds the first page only when the layout has a container. Without one, currentTag stays
        // null.
        if (findViewById(R.id.fragment_container) != null) {
            TeacherInfoFragment sendFragment = TeacherInfoFragment.newInstance(0);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, sendFragment, TAG_MY_NOTE).addToBackStack(null).commit();
            currentTag = TAG_MY_NOTE;
        }

        topBarLeftLayout2 = (LinearLayout) findViewById(R.id.topBar_left_layout);


        topBarLeftLayout2.setOnClickListener(this);
    }

    // 设置切换标签
    private void switchFragment(String tag,int i) {
        // Tags are compared by reference. Both callers pass the static constants, so tapping the
        // tab that is already active does nothing.
        if(tag != currentTag)
        {
            Fragment currentFragment = getSupportFragmentManager().findFragmentByTag(currentTag);
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
            // An existing fragment is shown and the current one hidden, with no back-stack entry.
            // A new fragment is added with its index and pushed on the back stack.
            if (fragment != null)
            {
                fragment  = getSupportFragmentManager().findFragmentByTag(tag);
                getSupportFragmentManager().beginTransaction().show(fragment).hide(currentFragment).commit();
            }else
            {
                fragment = TeacherInfoFragment.newInstance(i);
                getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment, tag).addToBackStack(null).hide(currentFragment).commit();
            }
            currentTag = tag;
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The selected tab gets the list_line background and the other gets white. Example:
            // the first tap on ll_back_note creates TeacherInfoFragment.newInstance(1) under
            // TAG_MY_BACK_NOTE.
            case R.id.ll_send_note:
                sendNoteLayout.setBackgroundResource(R.color.list_line);
                backNoteLayout.setBackgroundResource(R.color.white);
                switchFragment(TAG_MY_NOTE,0);
                break;
            case R.id.ll_back_note:

                sendNoteLayout.setBackgroundResource(R.color.white);
                backNoteLayout.setBackgroundResource(R.color.list_line);
                switchFragment(TAG_MY_BACK_NOTE,1);
                break;
            case R.id.topBar_left_layout:
                finish();
                break;
        }
    }
}
