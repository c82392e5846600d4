/*
 * A Robolectric test opens the plans list as a teacher and checks loading of older plans at the
 * end of the list. Opening a plan starts a viewer for a downloaded text file.
 */
package com.zalnovo.Kindergarten.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.TestSupport;
import com.zalnovo.Kindergarten.view.LoadListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SchoolTeachActivityTest {

    @Test
    public void aTeacherOpensAPlansFile() throws Exception {
        TestSupport.server();
        TestSupport.loggedInAs("vp-1003");
        SchoolTeachActivity plans = Robolectric.buildActivity(SchoolTeachActivity.class).setup().get();
        LoadListView list = plans.findViewById(R.id.mLoadListView);
        // The count includes the footer view, so more than 3 means the three plans have loaded.
        TestSupport.waitFor(() -> list.getAdapter().getCount() > 3);
        // Stopping at the end asks for the plans older than the last; there are none.
        shadowOf(list).populateItems();
        // An idle scroll state at the end of the list triggers the request for older plans and
        // shows the loading footer.
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        View loading = list.findViewById(R.id.load_layout);
        assertEquals(View.VISIBLE, loading.getVisibility());
        TestSupport.waitFor(() -> loading.getVisibility() == View.GONE);
        // The footer is subtracted from the count, and no further plans were added.
        assertEquals(3, list.getAdapter().getCount() - list.getFooterViewsCount());

        shadowOf(list).performItemClick(1);
        // The plan file is fetched before the viewer intent is started. peek waits without
        // consuming the intent, and get then takes it.
        TestSupport.waitFor(() -> shadowOf(plans).peekNextStartedActivity() != null);
        Intent open = shadowOf(plans).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("text/plain", open.getType());
        assertEquals("第十周：认识数字。数学《数一数》，户外拍皮球。",
                new String(Files.readAllBytes(new File(open.getData().getPath()).toPath()), StandardCharsets.UTF_8));
    }
}
