/*
 * Checks that PrefsManager.saveUserInfo stores a login answer. The stored answer should return
 * roleType as an int and turn the permission JSON string into per-key checks. It should also
 * expose isFirst as the "first" flag.
 */
package com.zalnovo.Kindergarten.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalnovo.Kindergarten.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PrefsManagerTest {

    @Test
    public void aLoginAnswerIsSavedWithTheRoleAndItsPermissions() throws Exception {
        PrefsManager prefs = TestSupport.freshPrefs();
        Map<String, Object> info = new HashMap<String, Object>();
        info.put("userId", "1003");
        info.put("validateParam", "vp-1003");
        info.put("roleId", "6");
        info.put("roleType", "2");
        info.put("classId", "11");
        info.put("isFirst", "1");
        // Permissions arrive as a JSON string: "1" grants a key, while "0" or a key that is
        // absent, such as shiwu, denies it.
        info.put("permission", "{\"tongzhi\":\"1\",\"chuqin\":\"0\"}");
        prefs.saveUserInfo(info);

        assertEquals("1003", prefs.getString("userId"));
        assertEquals("vp-1003", prefs.getValidateParam());
        assertEquals(2, prefs.getRoleType());
        assertTrue(prefs.hasPermission("tongzhi"));
        assertFalse(prefs.hasPermission("chuqin"));
        assertFalse(prefs.hasPermission("shiwu"));
        assertTrue(prefs.isFirst());
        // The same isFirst value is also expected to be readable through isFlagSet under the key
        // "first".
        assertTrue(prefs.isFlagSet("first"));
    }
}
