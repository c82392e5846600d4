/*
 * Robolectric tests for delivery addresses of user 1001, who starts with two addresses on the
 * local server (801 and 802). The tests cover the manager list (set default, delete), the edit
 * form with its level-by-level area picker, and the picker an order uses to choose an address.
 * Results between activities are passed by hand: the request intent is peeked and later fed back
 * through receiveResult. The server's "addresses" table shows what each action stored.
 */
package com.zalnovo.Kindergarten.activity;

import static com.zalnovo.Kindergarten.activity.UserRegistActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.TestSupport;
import com.zalnovo.Kindergarten.util.CommonUtils2;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import server.AppServer;

/** Delivery addresses: manage (default, delete), add through the area picker, edit, pick one for an order. */
@RunWith(RobolectricTestRunner.class)
public class UserAddressTest {

    @Test
    public void anotherAddressBecomesTheDefaultAndOneIsDeleted() throws Exception {
        AppServer server = TestSupport.server();
        TestSupport.loggedIn();
        UserAddressManagerActivity manager = Robolectric.buildActivity(UserAddressManagerActivity.class).setup().get();
        final ListView list = (ListView) manager.findViewById(R.id.mListView);
        // The list fills asynchronously from the server, so the test waits for both seeded
        // addresses.
        assertTrue(TestSupport.waitFor(() -> list.getAdapter().getCount() == 2));
        // The shadow lays out the rows, without which getChildAt would return nothing.
        shadowOf(list).populateItems();
        list.getChildAt(1).findViewById(R.id.address_default).performClick();
        // Setting 802 as default also clears 801, so only one address is the default.
        assertTrue(TestSupport.waitFor(() -> server.find("addresses", "addrId", "802").getString("addrDefault").equals("1")));
        assertEquals("0", server.find("addresses", "addrId", "801").getString("addrDefault"));

        // The list reloads after the change, so its rows are laid out again before the next click.
        shadowOf(list).populateItems();
        // Row 0 is 801 at this point; deleting it asks for confirmation first.
        list.getChildAt(0).findViewById(R.id.address_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_ok).performClick();
        assertTrue(TestSupport.waitFor(() -> list.getAdapter().getCount() == 1));
        assertEquals(null, server.find("addresses", "addrId", "801"));
    }

    @Test
    public void aNewAddressIsAddedWithItsAreaPickedLevelByLevel() throws Exception {
        AppServer server = TestSupport.server();
        TestSupport.loggedIn();
        UserAddressManagerActivity manager = Robolectric.buildActivity(UserAddressManagerActivity.class).setup().get();
        final ListView addresses = (ListView) manager.findViewById(R.id.mListView);
        assertTrue(TestSupport.waitFor(() -> addresses.getAdapter().getCount() == 2));
        // The add button opens the edit form; TestSupport.next builds the activity that was just
        // started.
        manager.findViewById(R.id.rl_add_address).performClick();
        final UserAddressEditActivity edit = TestSupport.next(manager);
        text(edit, R.id.et_user, "王丽");
        // Only ten digits, so the first save is refused.
        text(edit, R.id.et_mobile, "1380000000");
        text(edit, R.id.et_address_detailed, "景山前街4号");

        edit.findViewById(R.id.tv_city).performClick();
        // The request intent is peeked, not taken, before next() builds the area picker, so it can
        // be answered later with receiveResult.
        Intent pick = shadowOf(edit).peekNextStartedActivity();
        final UserAddressSetAreaActivity area = TestSupport.next(edit);
        final ListView areas = (ListView) area.findViewById(R.id.mListView);
        // Province, city, district and street, with each level's list loaded after the level above
        // is picked.
        String[] path = {"北京市", "市辖区", "东城区", "景山街道"};
        for (final String name : path) {
            // The wait lasts until the level's list contains the name, then that row is clicked.
            assertTrue(TestSupport.waitFor(() -> indexOf(areas, name) >= 0));
            areas.performItemClick(null, indexOf(areas, name), 0);
        }
        // Picking the street, the last level, finishes the picker with its result.
        assertTrue(area.isFinishing());
        // The picker's result is handed to the form by hand, with RESULT_OK.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, shadowOf(area).getResultIntent());

        edit.findViewById(R.id.btn_save).performClick();
        assertEquals("手机号格式有误", ShadowToast.getTextOfLatestToast());
        // Eleven digits pass the format check.
        text(edit, R.id.et_mobile, "13800000001");
        edit.findViewById(R.id.btn_save).performClick();
        assertTrue(TestSupport.waitFor(edit::isFinishing));
        JSONArray mine = server.findAll("addresses", "userId", "1001");
        JSONObject added = mine.getJSONObject(mine.length() - 1);
        // The area joins the four picked names, the street stores the code of the last level, and
        // a new address is not the default.
        assertEquals("北京市市辖区东城区景山街道", added.getString("addrArea"));
        assertEquals("110101002", added.getString("addrStreet"));
        assertEquals("0", added.getString("addrDefault"));
    }

    @Test
    public void anOrderPicksAnAddressAndAnEditIsSaved() throws Exception {
        AppServer server = TestSupport.server();
        TestSupport.loggedIn();
        // The "id" extra marks the address that is already chosen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserAddressActivity.class).putExtra("id", "802");
        UserAddressActivity picker = Robolectric.buildActivity(UserAddressActivity.class, intent).setup().get();
        final ListView list = (ListView) picker.findViewById(R.id.mListView);
        assertTrue(TestSupport.waitFor(() -> list.getAdapter().getCount() == 2));
        // The result is set to the preselected address before any tap, so backing out still
        // returns 802.
        assertEquals("802", address(shadowOf(picker).getResultIntent()).get("addrId"));
        list.performItemClick(null, 0, 0);
        assertTrue(picker.isFinishing());
        // Tapping row 0 replaces the result with 801 and finishes.
        assertEquals("801", address(shadowOf(picker).getResultIntent()).get("addrId"));

        // The editor is given the address map of row 0 (801) as a serializable extra, so saving
        // updates that row instead of adding one.
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), UserAddressEditActivity.class)
                .putExtra(CommonUtils2.EXTRA_ADDRESS, (java.io.Serializable) list.getAdapter().getItem(0));
        final UserAddressEditActivity editor = Robolectric.buildActivity(UserAddressEditActivity.class, edit).setup().get();
        text(editor, R.id.et_user, "王丽丽");
        editor.findViewById(R.id.btn_save).performClick();
        assertTrue(TestSupport.waitFor(editor::isFinishing));
        assertEquals("王丽丽", server.find("addresses", "addrId", "801").getString("addrName"));
    }

    /**
     * Reads the address map that the picker or the editor put in its result.
     */
    static Map<?, ?> address(Intent result) {
        return (Map<?, ?>) result.getSerializableExtra(CommonUtils2.EXTRA_ADDRESS);
    }

    /**
     * Finds the row whose "areaName" equals the name, or gives -1, so it can drive a wait until a
     * level has loaded.
     */
    static int indexOf(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((Map<?, ?>) list.getAdapter().getItem(i)).get("areaName"))) {
                return i;
            }
        }
        return -1;
    }
}
