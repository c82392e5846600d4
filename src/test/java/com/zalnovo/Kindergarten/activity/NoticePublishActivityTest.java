/*
 * Covers publishing a notice from NoticePublishActivity: choosing an audience, picking parents,
 * attaching an album or camera picture, checking fields, drafts, and who may publish.
 * publishIntent walks the real path from the notice centre through the audience screen, so the
 * publish screen gets the extras the app itself would give it. After a publish, firstNoticeOf logs
 * in as each receiver and reads the top row of that member's notice centre, and last() reads the
 * newest record in the server's notices table. Picture tests write real PNG files, and
 * server.files is used to check that the upload arrived.
 */
package com.zalnovo.Kindergarten.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.TestSupport;
import com.zalnovo.Kindergarten.config.PrefsManager;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class NoticePublishActivityTest {

    @Test
    public void aTeacherSendsANoticeToAChosenParentWhoThenFindsIt() throws Exception {
        AppServer server = TestSupport.server();
        TestSupport.loggedInAs("vp-1003");
        // Audience 2 is the row on the select screen that leads to picking recipients one by one,
        // so the contact picker is shown.
        NoticePublishActivity activity = fromTheNoticeCentre(2);
        type(activity, "春游通知", "下周三春游，请准备午餐。");

        activity.findViewById(R.id.notice_cnstact_view).performClick();
        // The picker is started for a result, and the chosen contacts come back through that
        // result.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        ContactSelectActivity contacts = Robolectric.buildActivity(ContactSelectActivity.class, pick).setup().get();
        ListView list = (ListView) contacts.findViewById(R.id.mListView);
        // contactList fills asynchronously with the two contacts available to this teacher.
        TestSupport.waitFor(() -> contacts.contactList.size() == 2);
        assertEquals("李强", contacts.contactList.get(0).getUser_name());
        // Position 1 is clicked with a row view built by the adapter; the name that later shows is
        // contactList's entry 0, so list position 1 maps to that entry.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        contacts.findViewById(R.id.topBar_right_layout).performClick();
        // The picker's result intent is handed back by hand, and the publish screen then shows the
        // chosen name in contact_group.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, shadowOf(contacts).getResultIntent());
        assertEquals("李强", ((TextView) activity.findViewById(R.id.contact_group)).getText().toString());

        // Clicking notice_receipt is what makes the stored notice carry receiptFlag "1", as
        // checked below.
        activity.findViewById(R.id.notice_receipt).performClick();
        activity.findViewById(R.id.topBar_right_layout).performClick();
        // The screen finishes only after the server accepts the notice, so isFinishing marks the
        // upload's end.
        TestSupport.waitFor(activity::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        // firstNoticeOf changes the logged-in member; the picked parent sees the notice on top and
        // the other parent does not.
        assertEquals("春游通知", firstNoticeOf("vp-1002-2003"));
        assertNotEquals("春游通知", firstNoticeOf("vp-1001-2001"));
        // New notices are appended to the table, so the last record is the one just published.
        assertEquals("1", last(server.table("notices")).optString("receiptFlag"));
    }

    @Test
    public void aNoticeWithAPictureToAllParentsReachesEveryParent() throws Exception {
        AppServer server = TestSupport.server();
        TestSupport.loggedInAs("vp-1003");
        // Audience 0 sends to all parents, so the contact picker is hidden and the fixed audience
        // label is shown.
        NoticePublishActivity activity = fromTheNoticeCentre(0);
        assertEquals(View.GONE, activity.findViewById(R.id.notice_cnstact_view).getVisibility());
        assertEquals("全体家长", ((TextView) activity.findViewById(R.id.notice_all_text)).getText().toString());
        type(activity, "家长会", "周五晚上七点开家长会。");
        // Choice 0 of the photo source opens the album for a result; the camera test uses choice
        // 1.
        new PhotoSourceChoiceListener(activity).onItemSelected(0);
        Intent album = shadowOf(activity).getNextStartedActivityForResult().intent;
        File picture = new File(activity.getCacheDir(), "meeting.png");
        // A real 40 by 30 PNG is written to the cache dir, so the screen can decode the file it is
        // given from the album result.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        activity.findViewById(R.id.topBar_right_layout).performClick();
        TestSupport.waitFor(activity::isFinishing);
        String image = last(server.table("notices")).optString("noticeImage");
        // The stored noticeImage ends in the uploaded file's name, so the text after its last '/'
        // must be a key of server.files; for "a/b/c.png" that key is "c.png".
        assertTrue(server.files.containsKey(image.substring(image.lastIndexOf('/') + 1)));
        assertEquals("家长会", firstNoticeOf("vp-1001-2001"));
        assertEquals("家长会", firstNoticeOf("vp-1002-2003"));
    }

    @Test
    public void anEmptyTitleOrTextIsRefusedOnTheScreen() throws Exception {
        AppServer server = TestSupport.server();
        TestSupport.loggedInAs("vp-1003");
        // The table size is taken first, so a publish that slipped through would show up as a
        // larger count.
        int before = server.table("notices").length();
        // Built with no intent, so no audience or recipients are chosen.
        NoticePublishActivity activity = Robolectric.buildActivity(NoticePublishActivity.class).setup().get();

        type(activity, "", "下周三春游");
        activity.findViewById(R.id.topBar_right_layout).performClick();
        // Checks run in a fixed order (title, then content, then recipients) and fail on the spot,
        // so each toast can be read without waiting.
        assertEquals(activity.getString(R.string.notice_title_null), ShadowToast.getTextOfLatestToast());
        type(activity, "春游通知", "");
        activity.findViewById(R.id.topBar_right_layout).performClick();
        assertEquals(activity.getString(R.string.notice_content_null), ShadowToast.getTextOfLatestToast());
        type(activity, "春游通知", "下周三春游");
        activity.findViewById(R.id.topBar_right_layout).performClick();
        // With title and content filled, the missing recipients are the only refusal left.
        assertEquals(activity.getString(R.string.notice_contact_null), ShadowToast.getTextOfLatestToast());

        // The condition never holds, so waitFor runs to its limit, giving a stray asynchronous
        // publish time to reach the server before the count is compared.
        TestSupport.waitFor(() -> false);
        assertEquals(before, server.table("notices").length());
    }

    /** Publishing needs a teacher with "tongzhi"; without "alltongzhi" the recipients are picked one by one. */
    @Test
    public void whoMayPublishAndWhere() throws Exception {
        TestSupport.server();
        TestSupport.loggedInAs("vp-1001-2001");
        NoticeTabActivity parent = Robolectric.buildActivity(NoticeTabActivity.class).setup().get();
        assertEquals(View.GONE, parent.findViewById(R.id.topBar_right_text).getVisibility());

        // loggedInAs returns the prefs it wrote, so the permission JSON can be replaced: "tongzhi"
        // is set and "alltongzhi" is not.
        PrefsManager prefs = TestSupport.loggedInAs("vp-1003");
        prefs.putString("permission", "{\"tongzhi\":\"1\"}");
        NoticeTabActivity teacher = Robolectric.buildActivity(NoticeTabActivity.class).setup().get();
        // With only "tongzhi", the centre starts the publish screen directly instead of the
        // audience screen used in publishIntent.
        teacher.findViewById(R.id.topBar_right_layout).performClick();
        assertEquals(NoticePublishActivity.class.getName(),
                shadowOf(teacher).getNextStartedActivity().getComponent().getClassName());
        // The teacher's list still loads its two rows after the publish screen is started.
        assertTrue(TestSupport.waitFor(() -> NoticeTabActivityTest.rows((ListView) teacher.findViewById(R.id.mLoadListView)) == 2));
    }

    @Test
    public void aSavedDraftComesBackInTheNextNotice() throws Exception {
        TestSupport.server();
        TestSupport.loggedInAs("vp-1003");
        NoticePublishActivity first = Robolectric.buildActivity(NoticePublishActivity.class).setup().get();
        // With no saved draft, the use-draft button starts out disabled.
        assertTrue(!first.findViewById(R.id.bt_use_draft).isEnabled());
        type(first, "春游通知", "下周三春游");
        // The draft outlives this instance: the next publish screen can fill both fields from it.
        first.findViewById(R.id.bt_save_draft).performClick();

        NoticePublishActivity next = Robolectric.buildActivity(NoticePublishActivity.class).setup().get();
        next.findViewById(R.id.bt_use_draft).performClick();
        assertEquals("春游通知", ((EditText) next.findViewById(R.id.notice_title)).getText().toString());
        assertEquals("下周三春游", ((EditText) next.findViewById(R.id.notice_content)).getText().toString());
    }

    /** Android may rebuild the screen while the camera app is in front: the photo taken still goes out. */
    @Test
    public void aCameraPhotoStillGoesOutWhenTheScreenWasRebuiltMeanwhile() throws Exception {
        AppServer server = TestSupport.server();
        TestSupport.loggedInAs("vp-1003");
        // Registering this provider under MediaStore.AUTHORITY makes the screen's content-resolver
        // calls to MediaStore reach it.
        Robolectric.buildContentProvider(BabyWonderfulPublishActivityTest.Gallery.class).create(MediaStore.AUTHORITY);
        ActivityController<NoticePublishActivity> screen = Robolectric.buildActivity(NoticePublishActivity.class, publishIntent(0)).setup();
        // Choice 1 starts the camera with an EXTRA_OUTPUT Uri; the test then writes the picture to
        // that path, as a camera app would.
        new PhotoSourceChoiceListener(screen.get()).onItemSelected(1);
        Intent camera = shadowOf(screen.get()).getNextStartedActivityForResult().intent;
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // recreate() destroys the screen and builds a new instance, so the output path must come
        // back from the saved state.
        NoticePublishActivity activity = screen.recreate().get();
        // The camera result is sent with request code 1 and no data intent, so the new instance
        // can only find the picture through the path it kept.
        activity.onActivityResult(1, Activity.RESULT_OK, null);
        type(activity, "运动会", "周六上午开运动会。");

        activity.findViewById(R.id.topBar_right_layout).performClick();
        TestSupport.waitFor(activity::isFinishing);
        String image = last(server.table("notices")).optString("noticeImage");
        assertTrue(server.files.containsKey(image.substring(image.lastIndexOf('/') + 1)));
    }

    /** Publish in the notice centre, then the audience chosen on the select screen. */
    private static NoticePublishActivity fromTheNoticeCentre(int audience) {
        // Returns a publish screen built from the Intent that the select screen started for the
        // given audience row.
        return Robolectric.buildActivity(NoticePublishActivity.class, publishIntent(audience)).setup().get();
    }

    private static Intent publishIntent(int audience) {
        // The real centre and select screens are built only to get their started Intents; the
        // right button on the centre opens the select screen for a result.
        NoticeTabActivity centre = Robolectric.buildActivity(NoticeTabActivity.class).setup().get();
        centre.findViewById(R.id.topBar_right_layout).performClick();
        Intent select = shadowOf(centre).getNextStartedActivityForResult().intent;
        NoticeSelectActivity selectActivity = Robolectric.buildActivity(NoticeSelectActivity.class, select).setup().get();
        ListView list = (ListView) selectActivity.findViewById(R.id.mListView);
        // The audience is a list position on the select screen, and clicking it starts the publish
        // screen for a result.
        list.performItemClick(null, audience, audience);
        return shadowOf(selectActivity).getNextStartedActivityForResult().intent;
    }

    private static void type(Activity activity, String title, String content) {
        ((EditText) activity.findViewById(R.id.notice_title)).setText(title);
        ((EditText) activity.findViewById(R.id.notice_content)).setText(content);
    }

    /** The newest kindergarten notice in this seed member's notice centre. */
    private static String firstNoticeOf(String validateParam) throws Exception {
        // This changes the logged-in member for whatever the calling test does next.
        TestSupport.loggedInAs(validateParam);
        NoticeTabActivity activity = Robolectric.buildActivity(NoticeTabActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.mLoadListView);
        // Waits for at least one row; an empty list would make the wait run out and title() read a
        // missing row.
        TestSupport.waitFor(() -> NoticeTabActivityTest.rows(list) > 0);
        return NoticeTabActivityTest.title(list, 0);
    }

    private static org.json.JSONObject last(JSONArray rows) throws Exception {
        // Expects a non-empty array; with none, index -1 makes getJSONObject throw.
        return rows.getJSONObject(rows.length() - 1);
    }
}
