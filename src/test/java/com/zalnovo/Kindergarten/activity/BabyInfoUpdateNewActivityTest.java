/*
 * Tests for BabyInfoUpdateNewActivity in its two modes: adding a new baby when started without
 * extras, and editing an existing one when started with a map under CommonUtils2.KEY_ITEM. The
 * name, relation and photo screens are never run. Their replies are injected with receiveResult in
 * the shapes the activity expects. Success is checked by the activity finishing and by the stored
 * "babies" records on the fake AppServer.
 */
package com.zalnovo.Kindergarten.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.TestSupport;
import com.zalnovo.Kindergarten.config.PrefsManager;
import com.zalnovo.Kindergarten.util.CommonUtils2;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class BabyInfoUpdateNewActivityTest {

    @Test
    public void aBabyWithoutANameIsRefusedThenAdded() throws Exception {
        AppServer server = TestSupport.server();
        TestSupport.loggedInAs("vp-1001-2001");
        final BabyInfoUpdateNewActivity add = Robolectric.buildActivity(BabyInfoUpdateNewActivity.class).setup().get();
        // Saving with no name shows a toast asking for one and leaves the screen open, so nothing
        // is sent.
        add.findViewById(R.id.topBar_right_layout).performClick();
        assertTrue(TestSupport.waitFor(() -> "请输入宝宝姓名".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(add.isFinishing());

        add.findViewById(R.id.rl_baby_name).performClick();
        // The name editor replies with the text under "content".
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("content", "王小红"));
        add.findViewById(R.id.rl_baby_relative).performClick();
        HashMap<String, Object> relation = new HashMap<String, Object>();
        relation.put("title", "妈妈");
        // The relation chooser replies with a HashMap under KEY_ITEM, and only its "title" entry
        // is used here.
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra(CommonUtils2.KEY_ITEM, relation));
        // Ticking cb_lady is what the stored record shows as sex "1".
        add.findViewById(R.id.cb_lady).performClick();
        add.findViewById(R.id.topBar_right_layout).performClick();

        assertTrue(TestSupport.waitFor(add::isFinishing));
        // Finishing with RESULT_OK lets the caller know it should refresh.
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        JSONArray babies = server.findAll("babies", "userId", "1001");
        // The new baby is expected as the last of the records matched by userId, that is, appended
        // after the existing ones.
        JSONObject baby = babies.getJSONObject(babies.length() - 1);
        assertEquals(Arrays.asList("王小红", "1", "妈妈"),
                Arrays.asList(baby.getString("babyName"), baby.getString("sex"), baby.getString("relation")));
    }

    @Test
    public void aKeptBabyGetsANewPhoto() throws Exception {
        AppServer server = TestSupport.server();
        PrefsManager prefs = TestSupport.loggedInAs("vp-1002-2002");
        // A map under KEY_ITEM switches the screen into edit mode and prefills its fields. For
        // example, birthdayTime appears in user_birthday exactly as given.
        HashMap<String, Object> baby = new HashMap<String, Object>();
        baby.put("studentId", "3002");
        baby.put("nickName", "李朵朵");
        baby.put("birthdayTime", "2020-06-01");
        baby.put("relation", "爸爸");
        baby.put("sex", "1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BabyInfoUpdateNewActivity.class)
                .putExtra(CommonUtils2.KEY_ITEM, baby);
        final BabyInfoUpdateNewActivity edit = Robolectric.buildActivity(BabyInfoUpdateNewActivity.class, intent).setup().get();
        assertEquals("2020-06-01", ((TextView) edit.findViewById(R.id.user_birthday)).getText().toString());

        // This header picker replies with a list of file paths under "select_result", not with the
        // data URI used by the profile update screen.
        edit.findViewById(R.id.rl_change_header).performClick();
        File photo = new File(edit.getCacheDir(), "picked.png");
        Files.write(photo.toPath(), server.files.get("baby.png"));
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<String>(Arrays.asList(photo.getPath()))));
        // As on the profile screen, the crop step's output is written to the stored "file_crop"
        // path before the crop reply is delivered.
        Intent crop = shadowOf(edit).getNextStartedActivity();
        Files.write(new File(prefs.getString("file_crop")).toPath(), server.files.get("baby.png"));
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, null);
        edit.findViewById(R.id.topBar_right_layout).performClick();

        assertTrue(TestSupport.waitFor(edit::isFinishing));
        // The edited record is found by bbsstudentId, which matches the map's studentId. It keeps
        // the name from nickName and now carries an uploaded headUrl.
        JSONObject kept = server.find("babies", "bbsstudentId", "3002");
        assertTrue(kept.getString("headUrl").startsWith("http://app.example/files/upload"));
        assertEquals("李朵朵", kept.getString("babyName"));
    }
}
