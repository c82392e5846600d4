/*
 * Acts on a choice in the image viewer's popup menu. 0 loads the current bitmap, 1 dismisses the
 * popup and shares the current image's URL, 2 toasts the common_func_after string, and other
 * indexes do nothing.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.util.ShareHelper;
import com.zalnovo.Kindergarten.view.CommonPopupWindow;

class ShareMenuListener implements CommonPopupWindow.PopupItemListener {
    final ImageViewPagerActivity activity;
    final CommonPopupWindow popupWindow;

    ShareMenuListener(ImageViewPagerActivity pagerActivity, CommonPopupWindow commonPopupWindow) {
        super();
        activity = pagerActivity;
        popupWindow = commonPopupWindow;
    }

    @Override
    public void onItemSelected(int i) {
        switch (i) {
            case 0: 
                activity.loadCurrentBitmap();
                return;

            case 1: 
                // The popup is dismissed here only before sharing; choices 0 and 2 do not dismiss
                // it in this method.
                popupWindow.dismiss();
                // The shared URL is the entry in imageUrls at the activity's current position.
                String s = (String) activity.imageUrls.get(activity.position);
                (new ShareHelper(activity)).setShareContent("\u56FE\u7247", "\u5206\u4EAB\u56FE\u7247", s, "www.baidu.com");
                return;

            case 2: 
                AppUtils.showToast(activity.context, activity.getString(R.string.common_func_after));
                return;
        }
    }
}
