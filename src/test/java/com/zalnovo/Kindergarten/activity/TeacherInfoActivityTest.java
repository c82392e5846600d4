/*
 * Logs in as teacher "vp-1003", waits for the article list to hold two rows besides its footer,
 * taps position 1, and checks that the WebViewActivity intent carries the article's url, type and
 * coll flags and its share title.
 */
package com.zalnovo.Kindergarten.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.TestSupport;
import com.zalnovo.Kindergarten.util.UrlConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TeacherInfoActivityTest {

    @Test
    public void aTeacherReadsTheArticlesAndOpensOneAsAWebPage() throws Exception {
        TestSupport.server();
        TestSupport.loggedInAs("vp-1003");
        TeacherInfoActivity activity = Robolectric.buildActivity(TeacherInfoActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.mLoadListView);
        // getCount includes footer views such as the load-more footer, so they are subtracted to
        // count articles only.
        assertTrue(TestSupport.waitFor(() -> list.getCount() - list.getFooterViewsCount() == 2));

        // Passes a null view with position 1 and id 1. That position yields the article whose id
        // 601 ends up in the url.
        list.performItemClick(null, 1, 1);
        Intent article = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), article.getComponent().getClassName());
        // The url is UrlConstants.teacherInforDetail with the article id appended as the id query
        // parameter.
        assertEquals(UrlConstants.teacherInforDetail + "?id=601", article.getStringExtra("url"));
        assertEquals(1, article.getIntExtra("type", -1));
        assertEquals(1, article.getIntExtra("coll", -1));
        assertEquals("幼儿园里的规则游戏", article.getStringExtra("share_title"));
    }
}
