/*
 * Opens the image pager with the row's full path list and the tapped grid index. It uses the
 * adapter's package-visible context field.
 */
package com.zalnovo.Kindergarten.adapter;

import android.view.View;
import android.widget.AdapterView;

import com.zalnovo.Kindergarten.util.CommonData;

import java.util.ArrayList;

class ImageItemClickListener implements AdapterView.OnItemClickListener {

    final GrowthAdapter adapter;
    final ArrayList imageList;

    ImageItemClickListener(GrowthAdapter adapter, ArrayList list) {
        this.adapter = adapter;
        this.imageList = list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CommonData.openImagePager(adapter.context, this.imageList, position);
    }
}
