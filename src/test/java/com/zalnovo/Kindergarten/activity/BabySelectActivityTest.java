/*
 * Tests for two pickers. BabySelectActivity lists the signed-in parent's babies and returns the
 * chosen one's id. BabyNameUpdateActivity returns an edited name. Both report through their result
 * intent, which the tests read straight from the shadow activity.
 */
package com.zalnovo.Kindergarten.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BabySelectActivityTest {

    @Test
    public void aParentPicksOneOfItsBabies() throws Exception {
        TestSupport.server();
        TestSupport.loggedInAs("vp-1002-2002");
        // Started with the type extra set to 0, and the list fills asynchronously from the server.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BabySelectActivity.class).putExtra("type", 0);
        final BabySelectActivity select = Robolectric.buildActivity(BabySelectActivity.class, intent).setup().get();
        final ListView list = (ListView) select.findViewById(R.id.mListView);
        // Two babies are expected in the list for this session.
        assertTrue(TestSupport.waitFor(() -> list.getAdapter().getCount() == 2));
        assertEquals(select.getString(R.string.user_baby_hint), BabyInfoActivityTest.text(select, R.id.tv_hint));

        BabyInfoActivityTest.click(list, 1);
        // Tapping item 1 sets RESULT_OK with that baby's id under "id" at once, without waiting
        // for the server.
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        assertEquals("3003", shadowOf(select).getResultIntent().getStringExtra("id"));
    }

    @Test
    public void theNameEditorReturnsTheTrimmedName() {
        // No server or login is set up here; the name editor works only from its "title" and
        // "name" extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BabyNameUpdateActivity.class)
                .putExtra("title", "宝宝姓名").putExtra("name", "李朵朵");
        BabyNameUpdateActivity name = Robolectric.buildActivity(BabyNameUpdateActivity.class, intent).setup().get();
        ((EditText) name.findViewById(R.id.userName)).setText(" 李多多 ");
        name.findViewById(R.id.topBar_right_layout).performClick();
        assertEquals("李多多", shadowOf(name).getResultIntent().getStringExtra("name"));
    }
}
