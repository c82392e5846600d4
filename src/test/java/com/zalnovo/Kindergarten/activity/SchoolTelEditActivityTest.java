/*
 * Robolectric tests run the phone-number editor. It is seeded with the school's "kgTel" JSON array
 * and shows the first entry's name. A number that is too short is refused. A valid second number
 * is saved to the server, returned in the result and stored in preferences. Pasted text with
 * spaces keeps only its digits.
 */
package com.zalnovo.Kindergarten.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.TestSupport;
import com.zalnovo.Kindergarten.config.PrefsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class SchoolTelEditActivityTest {

    @Test
    public void theHeadChangesTheSecondPhone() throws Exception {
        AppServer server = TestSupport.server();
        // loggedInAs returns the preferences used for the session, which are checked for the saved
        // numbers at the end.
        PrefsManager prefs = TestSupport.loggedInAs("vp-1004");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SchoolTelEditActivity.class)
                .putExtra("tel", server.find("kindergartens", "kgId", "1").getJSONArray("kgTel").toString());
        SchoolTelEditActivity edit = Robolectric.buildActivity(SchoolTelEditActivity.class, intent).setup().get();
        assertEquals("园长办公室", ((EditText) edit.findViewById(R.id.tel_name)).getText().toString());
        EditText other = edit.findViewById(R.id.tel_nomber_other);

        other.setText("12345");
        edit.findViewById(R.id.topBar_right_layout).performClick();
        // "12345" has 5 characters, below the 7-character minimum, so the save stops at the toast.
        assertEquals("电话号码最少7位", ShadowToast.getTextOfLatestToast());

        other.setText("010-62009999");
        edit.findViewById(R.id.topBar_right_layout).performClick();
        TestSupport.waitFor(edit::isFinishing);
        // The other-number field maps to entry 1 of "kgTel", the second phone.
        assertEquals("010-62009999", server.find("kindergartens", "kgId", "1")
                .getJSONArray("kgTel").getJSONObject(1).getString("telPhone"));
        assertTrue(shadowOf(edit).getResultIntent().getStringExtra("tel").contains("010-62009999"));
        // The updated list is also written to the "kgTel" preference, so later screens see the new
        // number without a reload.
        assertTrue(prefs.getString("kgTel").contains("010-62009999"));
    }

    @Test
    public void aPastedNumberWithSpacesKeepsAllItsDigits() throws Exception {
        AppServer server = TestSupport.server();
        TestSupport.loggedInAs("vp-1004");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SchoolTelEditActivity.class)
                .putExtra("tel", server.find("kindergartens", "kgId", "1").getJSONArray("kgTel").toString());
        SchoolTelEditActivity edit = Robolectric.buildActivity(SchoolTelEditActivity.class, intent).setup().get();
        EditText other = edit.findViewById(R.id.tel_nomber_other);

        ((ClipboardManager) edit.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("tel", "010 6200 9999"));
        // Selecting all the text first makes the paste replace the field rather than insert into
        // it.
        other.selectAll();
        other.onTextContextMenuItem(android.R.id.paste);
        // "010 6200 9999" keeps its 11 digits in order once the three spaces are dropped.
        assertEquals("01062009999", other.getText().toString());
    }
}
