/*
 * Covers two CommonData paths against the fake server. In the first, loadMyInfo re-reads the
 * logged-in user's record into preferences. The test logs in through RequestHelper, waits for the
 * callback, and only then renames the user on the server, so a changed name in prefs proves the
 * refresh fetched fresh data. In the second, buildUserMenuItems picks menu rows from the roleType,
 * permission and ifRoleList preferences.
 */
package com.zalnovo.Kindergarten.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.zalnovo.Kindergarten.TestSupport;
import com.zalnovo.Kindergarten.config.PrefsManager;
import com.zalnovo.Kindergarten.http.RequestHelper;
import com.zalnovo.Kindergarten.http.ResultCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class CommonDataTest {

    @Test
    public void loadMyInfoRefreshesTheLoggedInUser() throws Exception {
        AppServer server = TestSupport.server();
        final PrefsManager prefs = TestSupport.freshPrefs();
        Context context = RuntimeEnvironment.getApplication();
        RequestParams login = new RequestParams();
        login.put("userName", "13800000001");
        login.put("userPassword", "123456");
        // A one-element array lets the anonymous callback set a flag that the waitFor lambda
        // reads; a plain local boolean could not be assigned inside the inner class.
        final boolean[] done = {false};
        RequestHelper.requestPost(context, login, UrlConstants.loginUrl, new ResultCallback() {
            @Override
            public void onFinish() {
                // waitFor below holds the test until this runs, so loadMyInfo starts only after
                // the login request has finished.
                done[0] = true;
            }
        });
        assertTrue(TestSupport.waitFor(() -> done[0]));

        // Renamed only after the login finished, so the new name can reach prefs only through the
        // loadMyInfo request.
        server.find("users", "userId", "1001").put("userName", "王丽丽");
        CommonData.loadMyInfo(context);
        assertTrue(TestSupport.waitFor(() -> "王丽丽".equals(prefs.getString("userName"))));
        assertEquals("vp-1001-2001", prefs.getValidateParam());
    }

    @Test
    public void theMenuOfMeShowsRowsByRole() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PrefsManager prefs = TestSupport.freshPrefs();
        prefs.putString("roleType", "2");
        prefs.putString("permission", "{\"tongzhi\":\"1\"}");
        // roleType "2" with the tongzhi permission "1" is expected to include rows 1 and 2 and
        // exclude row 9.
        List<Object> teacher = positions(context);
        assertTrue(teacher.contains(1));
        assertTrue(teacher.contains(2));
        assertFalse(teacher.contains(9));

        prefs.putString("roleType", "1");
        prefs.putString("permission", "{}");
        prefs.putString("ifRoleList", "1");
        // roleType "1" with an empty permission map and ifRoleList "1" gives the reverse: row 9
        // but not rows 1 or 2.
        List<Object> parent = positions(context);
        assertFalse(parent.contains(1));
        assertFalse(parent.contains(2));
        assertTrue(parent.contains(9));
    }

    /**
     * Collects each row's value under positionKey as Object, so contains(1) matches only rows that
     * store an Integer 1, not a Long or a String.
     */
    private static List<Object> positions(Context context) {
        List<Object> positions = new ArrayList<Object>();
        for (HashMap<String, Object> row : CommonData.buildUserMenuItems(context)) {
            positions.add(row.get(CommonData.positionKey));
        }
        return positions;
    }
}
