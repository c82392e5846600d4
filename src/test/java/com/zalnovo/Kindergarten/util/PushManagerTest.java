/*
 * Stores the push alias "u1001" and tags "kg_1,class_11" for a logged-in user and runs
 * PushManager.updateTagsAndAlias. It then searches Robolectric's captured log for the result code
 * and the alias.
 */
package com.zalnovo.Kindergarten.util;

import static org.junit.Assert.assertTrue;

import com.zalnovo.Kindergarten.TestSupport;
import com.zalnovo.Kindergarten.config.PrefsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PushManagerTest {

    @Test
    public void theUsersAliasAndTagsGoToThePushService() throws Exception {
        PrefsManager prefs = TestSupport.loggedIn();
        prefs.putString("pushId", "u1001");
        prefs.putString("pushTag", "kg_1,class_11");
        // Clears the log first so only lines written by this call are searched.
        ShadowLog.clear();

        new PushManager(RuntimeEnvironment.getApplication()).updateTagsAndAlias();

        String log = ShadowLog.getLogs().toString();
        // The JPush stub answers every alias request with code 0, so "i==0" is the success line.
        assertTrue(log, log.contains("i==0"));
        assertTrue(log, log.contains("s==u1001"));
    }
}
