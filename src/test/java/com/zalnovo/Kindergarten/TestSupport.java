package com.zalnovo.Kindergarten;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zalnovo.Kindergarten.config.PrefsManager;
import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.JsonParser;
import com.zalnovo.Kindergarten.util.UrlConstants;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import server.AppServer;

/** Shared by the tests: the server stand-in with its seed, fresh prefs, and a bounded wait for the server. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts the server stand-in (once) and puts its store back to the seed. */
    public static AppServer server() {
        AppServer server = AppServer.start();
        server.reset();
        return server;
    }

    /** The app's prefs for this test's application: PrefsManager otherwise keeps the first test's instance. */
    public static PrefsManager freshPrefs() throws Exception {
        Field instance = PrefsManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        return PrefsManager.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Prefs as a login as this parent (seed user 1001, child 2001) leaves them. */
    public static PrefsManager loggedIn() throws Exception {
        PrefsManager prefs = freshPrefs();
        prefs.putString("userId", "1001");
        prefs.putString("validateParam", "vp-1001-2001");
        prefs.putString("roleId", "8");
        prefs.putString("studentId", "2001");
        prefs.putString("classId", "11");
        prefs.putString("kgId", "1");
        return prefs;
    }

    /** Prefs as the app's login leaves them for this seed user (one role), logged in at the server stand-in. */
    public static PrefsManager loggedInAs(String phone) throws Exception {
        return loggedInAs(phone, "");
    }

    /** The same for a user with several roles, in the one that validateParam names. */
    public static PrefsManager loggedInAs(String phone, String validateParam) throws Exception {
        PrefsManager prefs = freshPrefs();
        HttpURLConnection login = (HttpURLConnection) new URL(UrlConstants.loginUrl).openConnection();
        login.setDoOutput(true);
        login.getOutputStream().write(("userName=" + phone + "&userPassword=123456&validateParam=" + validateParam)
                .getBytes(StandardCharsets.UTF_8));
        ApiResponse2 answer = JsonParser.parseResponse(
                new String(login.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        prefs.saveUserInfo(answer.getExtras());
        return prefs;
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    public static boolean waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }
}
