/*
 * Shows one note, passed in the intent under CommonData.mapsKey. A header holding the note text, a
 * photo list and an avatar sits above a LoadListView of entries. Both the photo rows and the list
 * rows come from CommonData.buildMockPhotoItems, with 3 and 20 items. initHeader must run before
 * initList, because initList attaches headerView to the list. Photo taps go through
 * NoteItemClickListener, which is given the photo vector for showImages. Clicks on the bt_my_note
 * button go to OpenReplyClickListener.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.CircleDetailsAdapter;
import com.zalnovo.Kindergarten.adapter.CircleImageAdapter;
import com.zalnovo.Kindergarten.util.CommonData;
import com.zalnovo.Kindergarten.util.ImageLoaderHelper;
import com.zalnovo.Kindergarten.view.LoadListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class CircleNoteDetailsActivity extends BaseFragmentActivity {

    private Context context;

    private LoadListView listView;
    private ListView imageListView;

    private View headerView;
    private TextView titleView;

    private Vector<HashMap<String, Object>> items;
    private HashMap<String, Object> note;
    private Button noteButton;
    private CircleDetailsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.circle_note_details);
        super.onCreate(savedInstanceState);

        context = this;

        setTopBarTitle("帖子详情");

        initHeader();
        initList();
    }

    private void initHeader() {
        // The note map from the intent is passed to fillTextWithIcons, with 0 as its last
        // argument, to fill the title view.
        note = (HashMap<String, Object>) getIntent().getSerializableExtra(CommonData.mapsKey);
        headerView = View.inflate(this, R.layout.circle_details_header, null);

        //内容
        titleView = (TextView) headerView.findViewById(R.id.note_detail_title);

        CommonData.getInstance().fillTextWithIcons(getApplicationContext(),titleView, note, 0);
        imageListView = (ListView) headerView.findViewById(R.id.circle_im_listView);
        imageListView.setVisibility(View.VISIBLE);

        final Vector<HashMap<String, Object>> photoItems = CommonData.buildMockPhotoItems(3);
        CircleImageAdapter imageAdapter = new CircleImageAdapter(context, photoItems);
        imageListView.setAdapter(imageAdapter);
        // The adapter and the listener get the same vector, so a clicked position indexes the
        // matching photo entry.
        imageListView.setOnItemClickListener(new NoteItemClickListener(this,photoItems));

        //头像显示
        ImageView headBitmap = (ImageView) headerView.findViewById(R.id.circle_head_view);
          String url = "http://www.ttoou.com/qqtouxiang/allimg/120324/co1203240TU0-44-lp.jpg" ;

        // Loads the avatar into circle_head_view, passing circle_default_header as the drawable
        // argument.
        ImageLoaderHelper.getLoader(context).displayImage(url, headBitmap, R.drawable.circle_default_header);
    }

    private void initList() {
        listView = (LoadListView) findViewById(R.id.mLoadListView);
        noteButton = (Button) findViewById(R.id.bt_my_note);
        listView.setVisibility(View.VISIBLE);
        // The header is added before setAdapter, which ListView requires on older Android
        // versions.
        listView.addHeaderView(headerView);
        items = new Vector<HashMap<String, Object>>();
        // Replaces the empty vector created on the line above.
        items = CommonData.buildMockPhotoItems(20);
        adapter = new CircleDetailsAdapter(context, items);
        listView.setAdapter(adapter);

        noteButton.setOnClickListener(new OpenReplyClickListener(this));
    }


    /**
     * Collects each item's "url" value in order, so an index into photoItems matches the same
     * index in files. Example: position 2 of 3 items opens the pager at the third url.
     */
    public void showImages(Vector<HashMap<String, Object>> photoItems, int position) {
        ArrayList files = new ArrayList();
        for(int i=0;i<photoItems.size();i++)
            files.add(photoItems.get(i).get("url"));
        CommonData.openImagePager(context, files, position);
    }
}
