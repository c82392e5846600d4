/*
 * Long-press listener on a pager photo that opens the save dialog for the page position fixed at
 * construction.
 */
package com.zalnovo.Kindergarten.activity;

import android.view.View;

class PhotoLongClickListener implements View.OnLongClickListener {
    final ImageViewPagerActivity.PhotoPagerAdapter adapter;
    final int position;

    PhotoLongClickListener(ImageViewPagerActivity.PhotoPagerAdapter photoPagerAdapter, int position) {
        super();
        adapter = photoPagerAdapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View view) {
        adapter.activity.showSaveDialog(position);
        // Returning false reports the long click as not consumed, so other handling of the event
        // may still run.
        return false;
    }
}
