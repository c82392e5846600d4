package com.zalnovo.Kindergarten.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zalnovo.Kindergarten.multi.ui.GalleryActivity;

class MultiImageItemClickListener implements AdapterView.OnItemClickListener
{
    final MultiImagePublishActivity activity;

    MultiImageItemClickListener(MultiImagePublishActivity publishActivity)
    {
        super();
        activity = publishActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int i, long id)
    {
    	if(!((String) activity.imagePaths.get(i)).contains("drawable://") && activity.selectCountMode != 0)
    	{
    		Intent intent = new Intent(activity.context, GalleryActivity.class);
    		intent.putExtra("position", "1");
    		intent.putExtra("ID", i);
    		intent.putExtra("gallery_lists", activity.lastImagePaths);
    		// Request code 2006 identifies the gallery's reply. The extras carry position "1", the
    		// tapped index as "ID" and lastImagePaths.
    		activity.startActivityForResult(intent, 2006);
    	}else
    	{
    		activity.openImageSelector();
    	}
    }
}
