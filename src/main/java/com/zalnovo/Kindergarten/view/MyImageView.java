/*
 * An ImageView that stores the context, URL, fallback image id and cache flag given to `setImage`,
 * and gets its bitmap from `BitmapCache`. If drawing throws, it loads the image again from those
 * stored values. When the cache flag is set, the view is resized through `ImageUtils` to match the
 * loaded bitmap.
 */
package com.zalnovo.Kindergarten.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.util.BitmapCache;
import com.zalnovo.Kindergarten.util.ImageUtils;

public class MyImageView extends ImageView {

    private Context context;
    private String imageUrl;
    /**
     * -1 means `setImage` has not been called; `loadImage` then does nothing.
     */
    private int imageId = -1;
    private boolean cacheEnabled = true;

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Any exception from drawing is caught, and the image is loaded again. Setting a new
        // bitmap requests a fresh draw.
        try {
            super.onDraw(canvas);
            AppUtils.log("MyImageView  -> onDraw()");
        } catch (Exception e) {
            AppUtils.log("MyImageView  -> onDraw() Canvas: trying to use a recycled bitmap");
            loadImage();
        }

    }

    /**
     * 加载指定url图片至ImageView
     * @param context           Context
     * @param imageUrl          图片url地址
     * @param defaultImageId    图片ID
     * @param cacheEnabled      为true时加载后交由ImageUtils处理视图
     */
    public void setImage(Context context, String imageUrl, int defaultImageId, boolean cacheEnabled) {
        this.context = context;
        this.imageId = defaultImageId;
        this.imageUrl = imageUrl;
        this.cacheEnabled = cacheEnabled;

        loadImage();
    }

    /**
     * 根据已设置的参数加载图片
     */
    public void loadImage() {
        // Returns quietly until `setImage` has supplied a context, an id and a non-empty URL.
        if (context == null || imageId == -1 || TextUtils.isEmpty(imageUrl)) {
            return;
        }

        Bitmap bitmap = BitmapCache.getInstance().get(context, imageUrl, imageId);
        // When the cache returns null, the current image stays.
        if (bitmap != null) {
            setImageBitmap(bitmap);
        }
        // Resizing runs only when caching is enabled and a bitmap was found.
        if (cacheEnabled && bitmap != null) {
            ImageUtils.scaleViewToBitmapWidth(context, this, bitmap);
        }
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        AppUtils.log("onRestoreInstanceState state");
        super.onRestoreInstanceState(state);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        AppUtils.log("onSaveInstanceState state");
        return super.onSaveInstanceState();
    }
}
