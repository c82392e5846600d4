/*
 * Tests the lost-and-found screen against the in-process AppServer from TestSupport. The cases are
 * publishing an item with a picture through CommonPublishActivity, refusing blank text, deleting
 * as a teacher, and being refused as a parent. Each test starts a fresh server and logs in, then
 * open() builds the screen and waits until the expected number of item rows shows. rows() leaves
 * header and footer views out of every count. The server starts with two lostFounds rows, as
 * emptyTextIsNotSent asserts, and the expected counts of 3 and 1 are built on that.
 */
package com.zalnovo.Kindergarten.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.TestSupport;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class UtilityLostActivityTest {

    @Test
    public void aTeacherPublishesAnItemWithAPictureAndItShowsFirst() throws Exception {
        AppServer server = TestSupport.server();
        TestSupport.loggedInAs("vp-1003");
        // Waiting for the two seeded rows first means the publish click below acts on a loaded
        // list.
        final UtilityLostActivity lost = open(2);
        lost.findViewById(R.id.topBar_right_layout).performClick();
        // The publish screen is started for a result, and this same intent is later handed back
        // with RESULT_OK so the list screen reloads.
        Intent publishIntent = shadowOf(lost).getNextStartedActivityForResult().intent;
        assertEquals(CommonPublishActivity.class.getName(), publishIntent.getComponent().getClassName());

        ActivityController<CommonPublishActivity> controller = Robolectric.buildActivity(CommonPublishActivity.class, publishIntent).setup();
        final CommonPublishActivity publish = controller.get();
        assertEquals("发布招领", ((android.widget.TextView) publish.findViewById(R.id.topBar_title)).getText().toString());
        // A real 600x600 JPEG is written to the cache dir so the publish screen has a readable
        // file to attach and upload.
        File picture = new File(publish.getCacheDir(), "bottle.jpg");
        FileOutputStream out = new FileOutputStream(picture);
        Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        publish.findViewById(R.id.image_add).performClick();
        // Clicking image_add shows a popup whose first list item starts a picker activity; the
        // test answers that activity with the file's Uri, as a gallery would.
        ListView albums = (ListView) shadowOf(publish.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.mListView);
        albums.performItemClick(null, 0, 0);
        shadowOf(publish).receiveResult(shadowOf(publish).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        ((EditText) publish.findViewById(R.id.content)).setText("捡到一顶黄色帽子");
        // The top-bar right button on the publish screen sends the text and picture.
        publish.findViewById(R.id.topBar_right_layout).performClick();

        // The check passes only if waitFor reports the screen finishing, after which its result
        // code must be RESULT_OK.
        assertTrue(TestSupport.waitFor(publish::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(publish).getResultCode());
        JSONObject item = server.find("lostFounds", "brief", "捡到一顶黄色帽子");
        // The stored userId "1003" is the number from the "vp-1003" login.
        assertEquals("1003", item.getString("userId"));
        String url = item.getJSONArray("img").getJSONObject(0).getString("imagePath");
        // Uploaded files are keyed by the last path segment of imagePath, so the key is the text
        // after the final '/'.
        assertTrue(server.files.containsKey(url.substring(url.lastIndexOf('/') + 1)));

        shadowOf(lost).receiveResult(publishIntent, Activity.RESULT_OK, null);
        final ListView list = (ListView) lost.findViewById(R.id.mLoadListView);
        // Three rows means the two seeded items plus the one just published.
        assertTrue(TestSupport.waitFor(() -> rows(list) == 3));
    }

    @Test
    public void emptyTextIsNotSent() throws Exception {
        AppServer server = TestSupport.server();
        TestSupport.loggedInAs("vp-1003");
        CommonPublishActivity publish = Robolectric.buildActivity(CommonPublishActivity.class).setup().get();
        ((EditText) publish.findViewById(R.id.content)).setText("   ");
        publish.findViewById(R.id.topBar_right_layout).performClick();

        // Three spaces count as no content: the empty-content toast shows and the table keeps its
        // two rows, so nothing reached the server.
        assertEquals(publish.getString(R.string.common_content_null), ShadowToast.getTextOfLatestToast());
        assertEquals(2, server.table("lostFounds").length());
    }

    @Test
    public void aTeacherDeletesAnItem() throws Exception {
        AppServer server = TestSupport.server();
        TestSupport.loggedInAs("vp-1003");
        UtilityLostActivity lost = open(2);
        delete(lost, 0);

        ListView list = (ListView) lost.findViewById(R.id.mLoadListView);
        assertTrue(TestSupport.waitFor(() -> rows(list) == 1));
        assertEquals(lost.getString(R.string.growth_del_sucess), ShadowToast.getTextOfLatestToast());
        // Row 0 held the record with recordId 2, since that record is gone and one row is left.
        assertNull(server.find("lostFounds", "recordId", "2"));
    }

    @Test
    public void aParentMayNotDeleteAndHasNoPublishButton() throws Exception {
        AppServer server = TestSupport.server();
        TestSupport.loggedInAs("vp-1001-2001");
        UtilityLostActivity lost = open(2);
        // A parent login hides the publish button but still gets the delete button on each row.
        assertEquals(android.view.View.GONE, lost.findViewById(R.id.topBar_right_image_parent).getVisibility());
        delete(lost, 0);

        // The refusal toast arrives after the server answers, so the test waits for it; afterwards
        // both the list and the table still hold 2 rows.
        assertTrue(TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null));
        assertEquals("没有删除的权限", ShadowToast.getTextOfLatestToast());
        assertEquals(2, rows((ListView) lost.findViewById(R.id.mLoadListView)));
        assertEquals(2, server.table("lostFounds").length());
    }

    private static UtilityLostActivity open(int rows) throws Exception {
        UtilityLostActivity lost = Robolectric.buildActivity(UtilityLostActivity.class).setup().get();
        ListView list = (ListView) lost.findViewById(R.id.mLoadListView);
        assertTrue(TestSupport.waitFor(() -> rows(list) == rows));
        return lost;
    }

    /**
     * getCount on a ListView includes header and footer views, so both are subtracted to leave
     * only items.
     */
    private static int rows(ListView list) {
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static void delete(UtilityLostActivity lost, int row) {
        ListView list = (ListView) lost.findViewById(R.id.mLoadListView);
        // The adapter's positions include header views, so the row index is shifted by the header
        // count before the row's view is built.
        list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list).findViewById(R.id.del).performClick();
        // Idling the main looper lets the confirm dialog be shown before it is fetched as the
        // latest dialog.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_ok).performClick();
    }
}
