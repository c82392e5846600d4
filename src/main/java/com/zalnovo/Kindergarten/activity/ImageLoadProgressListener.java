/*
 * Ties a progress bar on an image pager page to one image load. The bar is shown when loading
 * starts and hidden when loading completes or fails. On failure, the failure type is mapped to a
 * readable reason and written to the debug log.
 */
package com.zalnovo.Kindergarten.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import com.zalnovo.Kindergarten.util.AppUtils;

class ImageLoadProgressListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
    final ImageViewPagerActivity.PhotoPagerAdapter adapter;
    final ProgressBar progressBar;

    ImageLoadProgressListener(ImageViewPagerActivity.PhotoPagerAdapter photoPagerAdapter, ProgressBar bar) {
        super();
        adapter = photoPagerAdapter;
        progressBar = bar;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
        String reason = null;
        // A reason not listed here leaves reason null, and the log line then prints "null".
        switch (failReason.getType()) {
            case IO_ERROR:
                reason = "Input/Output error";
                break;
            case DECODING_ERROR:
                reason = "Image can't be decoded";
                break;
            case NETWORK_DENIED:
                reason = "Downloads are denied";
                break;
            // An out-of-memory failure also calls System.gc() before the bar is hidden. The
            // runtime may treat that call only as a hint.
            case OUT_OF_MEMORY:
                reason = "Out Of Memory error";
                System.gc();
                break;
            case UNKNOWN:
                reason = "Unknown error";
                break;
            default:
                break;
        }
        AppUtils.logDebug("onLoadingFailed==" + reason);
        // The bar is hidden whatever the reason, including types with no mapped text, so a failed
        // page does not keep showing a spinning bar.
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        progressBar.setVisibility(View.GONE);
    }
}
