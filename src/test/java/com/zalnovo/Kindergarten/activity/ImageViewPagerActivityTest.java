/*
 * Checks the two picture viewers. The first opens the feed with class_type 0 and waits for its two
 * entries. It then clicks the second picture in one entry's grid and builds ImageViewPagerActivity
 * from the intent that click started, checking the page counter before and after paging. The
 * second builds ImageViewShowActivity from a photo_url extra, waits until the shown bitmap's
 * corner pixel has the expected value, then checks that the loading bar is gone.
 */
package com.zalnovo.Kindergarten.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageViewPagerActivityTest {

    @Test
    public void aFeedPictureOpensInThePagerAtItsPlace() throws Exception {
        TestSupport.server();
        TestSupport.loggedInAs("vp-1001-2001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BabyWonderfulActivity.class).putExtra("class_type", 0);
        BabyWonderfulActivity feed = Robolectric.buildActivity(BabyWonderfulActivity.class, intent).setup().get();
        assertTrue(TestSupport.waitFor(() -> feed.wonderfulList.size() == 2));
        // Child index getHeaderViewsCount() + 1 skips the list headers and takes the second entry;
        // with one header that is child 2. Its imageView1 is the entry's GridView of pictures.
        GridView pictures = feed.listView.getChildAt(feed.listView.getHeaderViewsCount() + 1).findViewById(R.id.imageView1);
        pictures.performItemClick(pictures.getChildAt(1), 1, 1);

        // The started intent is read from the application's shadow, and the pager is then built by
        // hand from it.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ImageViewPagerActivity pager = Robolectric.buildActivity(ImageViewPagerActivity.class, open).setup().get();
        TextView page = pager.findViewById(R.id.image_pager_page);
        // The counter is 1-based: position 1 of four pictures reads 2/4, and setCurrentItem(3)
        // below must turn it into 4/4.
        assertEquals("2/4", page.getText().toString());
        ((ViewPager) pager.findViewById(R.id.pager)).setCurrentItem(3);
        assertTrue(TestSupport.waitFor(() -> "4/4".equals(page.getText().toString())));
    }

    @Test
    public void aSinglePictureIsLoadedAndShown() throws Exception {
        TestSupport.server();
        // As BabyInfoActivity and the school pages open it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageViewShowActivity.class)
                .putExtra("photo_url", "http://app.example/files/photo3_small.png");
        ImageViewShowActivity show = Robolectric.buildActivity(ImageViewShowActivity.class, intent).setup().get();
        ImageView photo = show.findViewById(R.id.photoView);

        // photo3.png is one orange picture; its small url would answer the same file.
        assertTrue(TestSupport.waitFor(() -> photo.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) photo.getDrawable()).getBitmap().getPixel(0, 0) == 0xFFFF9800));
        // Once the bitmap is shown, the loading bar must already be hidden.
        assertEquals(android.view.View.GONE, show.loadingBar.getVisibility());
    }
}
