/*
 * Opens the image pager over every image path of one post, starting at the grid cell that was
 * tapped, since the grid's position indexes the same ordered list.
 */
package com.zalnovo.Kindergarten.adapter;

import android.view.View;
import android.widget.AdapterView;

import com.zalnovo.Kindergarten.util.CommonData;

import java.util.ArrayList;

class ImageClickListener3 implements AdapterView.OnItemClickListener {
    final FeedAdapter adapter;
    final ArrayList imageUrls;

    ImageClickListener3(FeedAdapter adapter, ArrayList imageUrls) {
        this.adapter = adapter;
        this.imageUrls = imageUrls;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position,
                            long id) {
        CommonData.openImagePager(adapter.context, imageUrls, position);
    }
}
