/*
 * Robolectric tests run the school profile pages: reading a page's text, editing it through the
 * publish screen, and returning results to the caller. The first test goes from profile to publish
 * to picker to crop and back. It checks that the text and a cropped image reach the server, that
 * the page refreshes, and that the image URL is returned on leaving. The second test shows that
 * empty text is not saved, and that a parent account sees the page with no edit action. picture()
 * writes a real image file so that the crop screen has something to load.
 */
package com.zalnovo.Kindergarten.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.TestSupport;
import com.zalnovo.Kindergarten.util.UrlConstants;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class SchoolProfileActivityTest {

    @Test
    public void theHeadRewritesTheSurveyWithACroppedPhoto() throws Exception {
        AppServer server = TestSupport.server();
        TestSupport.loggedInAs("vp-1004");
        // External storage is reported as mounted for the photo flow that follows.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The page's text loads from the server after the screen opens, hence the wait on the next
        // line.
        SchoolProfileActivity profile = open(UrlConstants.getBasic);
        TestSupport.waitFor(() -> SchoolActivityTest.text(profile, R.id.school_content).length() > 0);
        assertTrue(SchoolActivityTest.text(profile, R.id.school_content).startsWith("阳光幼儿园创办于2005年"));

        profile.findViewById(R.id.topBar_right_view).performClick();
        Intent edit = shadowOf(profile).getNextStartedActivity();
        SchoolProfilePublishActivity publish = Robolectric.buildActivity(SchoolProfilePublishActivity.class, edit)
                .setup().get();
        // The add-image control starts a picker. Its result is a list of file paths under
        // "select_result", here holding one file.
        publish.findViewById(R.id.image_add).performClick();
        Intent pick = shadowOf(publish).getNextStartedActivity();
        ArrayList<String> picked = new ArrayList<String>();
        picked.add(picture("pick.png"));
        shadowOf(publish).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", picked));
        // Receiving the picked path makes the publish screen start the crop screen with that
        // picture.
        Intent clipIntent = shadowOf(publish).getNextStartedActivity();
        SchoolPhotoClipActivity clip = Robolectric.buildActivity(SchoolPhotoClipActivity.class, clipIntent)
                .setup().get();
        clip.findViewById(R.id.bt_photo_ok).performClick();
        // The crop result carries the cropped file back to the publish screen, which uploads it on
        // save.
        shadowOf(publish).receiveResult(clipIntent, Activity.RESULT_OK, shadowOf(clip).getResultIntent());
        ((EditText) publish.findViewById(R.id.mEditTextContent)).setText("新的园所简介");
        publish.findViewById(R.id.topBar_right_layout).performClick();
        TestSupport.waitFor(publish::isFinishing);

        JSONObject kg = server.find("kindergartens", "kgId", "1");
        assertEquals("新的园所简介", kg.getString("kgSurveyContent"));
        // Both the stored URL and the server's saved files carry the "_crop.jpg" suffix, so the
        // cropped file was uploaded, not the original.
        assertTrue(kg.getString("kgSurveyImageUrl").endsWith("_crop.jpg"));
        assertTrue(server.files.keySet().stream().anyMatch(name -> name.endsWith("_crop.jpg")));
        shadowOf(profile).receiveResult(edit, Activity.RESULT_OK, shadowOf(publish).getResultIntent());
        // waitFor returns whether its condition became true, so the assert fails if the page never
        // shows the new text.
        assertTrue(TestSupport.waitFor(() -> "新的园所简介".equals(SchoolActivityTest.text(profile, R.id.school_content))));
        // Back from the survey page hands the new picture to the home page's header.
        profile.findViewById(R.id.topBar_left_layout).performClick();
        // On leaving the page, the school's main image URL is handed back as the result, as stored
        // on the server.
        assertEquals(kg.getString("kgImageUrl"), shadowOf(profile).getResultIntent().getStringExtra("kgImageUrl"));
    }

    @Test
    public void emptyTextIsRefusedAndAParentCannotEdit() throws Exception {
        AppServer server = TestSupport.server();
        TestSupport.loggedInAs("vp-1004");
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), SchoolProfilePublishActivity.class)
                .putExtra("url", UrlConstants.getEducationIdea).putExtra("school_content_string", "旧的理念");
        SchoolProfilePublishActivity publish = Robolectric.buildActivity(SchoolProfilePublishActivity.class, edit)
                .setup().get();
        // The clear control empties the preloaded text, so the save that follows has no content.
        publish.findViewById(R.id.text_clear).performClick();
        publish.findViewById(R.id.topBar_right_layout).performClick();
        // The refusal is shown from the string resource, and the server's idea text keeps its
        // seeded value.
        assertEquals(publish.getString(R.string.common_content_null), ShadowToast.getTextOfLatestToast());
        assertEquals("以爱育爱，让每个孩子在游戏中快乐成长。",
                server.find("kindergartens", "kgId", "1").getString("kgIdeaContent"));

        // Switching to a parent account on the same server shows the unchanged idea text and hides
        // the edit action.
        TestSupport.loggedInAs("vp-1001-2001");
        SchoolProfileActivity profile = open(UrlConstants.getEducationIdea);
        TestSupport.waitFor(() -> SchoolActivityTest.text(profile, R.id.school_content).length() > 0);
        assertEquals("以爱育爱，让每个孩子在游戏中快乐成长。", SchoolActivityTest.text(profile, R.id.school_content));
        assertEquals(View.GONE, profile.findViewById(R.id.topBar_right_view).getVisibility());
    }

    /**
     * The title and school extras are fixed; only the URL selects which page the screen loads.
     */
    static SchoolProfileActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SchoolProfileActivity.class)
                .putExtra("title", "园所简介").putExtra("url", url)
                .putExtra("school_name", "阳光幼儿园").putExtra("school_content", "来看看阳光幼儿园");
        return Robolectric.buildActivity(SchoolProfileActivity.class, intent).setup().get();
    }

    /** A picture in the app's files, as the gallery picker hands one back. */
    static String picture(String name) throws Exception {
        // A 200 by 120 image filled with a single colour is written to the cache directory, and
        // its path is returned.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.MAGENTA);
        FileOutputStream out = new FileOutputStream(file);
        // PNG is lossless, so the quality argument of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file.getPath();
    }
}
