package com.zalnovo.Kindergarten;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.zalnovo.Kindergarten.config.PrefsManager;
import com.zalnovo.Kindergarten.http.JsonParser;
import com.zalnovo.Kindergarten.model.UserInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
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

    /** The app's prefs for this test's application: PrefsManager and UserInfo otherwise keep the first test's instance. */
    public static PrefsManager freshPrefs() throws Exception {
        Field instance = PrefsManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // UserInfo keeps the prefs it was made with: made again on this test's prefs.
        Field userInfo = UserInfo.class.getDeclaredField("instance");
        userInfo.setAccessible(true);
        userInfo.set(null, null);
        UserInfo.init(RuntimeEnvironment.getApplication());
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

    /** Prefs as the app's login leaves them for this seed member (vp-1003 the teacher, vp-1004 the head). */
    public static PrefsManager loggedInAs(String validateParam) throws Exception {
        PrefsManager prefs = freshPrefs();
        AppServer server = AppServer.start();
        String userId = server.find("members", "validateParam", validateParam).getString("userId");
        String phone = server.find("users", "userId", userId).getString("phone");
        URL login = new URL(AppServer.HOST + "/app/Newuser/login?userPassword=123456&userName=" + phone
                + "&validateParam=" + validateParam);
        try (InputStream in = login.openStream()) {
            prefs.saveUserInfo(JsonParser.parseResponse(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getExtras());
        }
        return prefs;
    }

    /**
     * Runs the main looper until the condition holds and no thread of the app still runs (a request, a picture load,
     * one of its own), whose answer would reach the screen later or the next test; for ten seconds at most.
     */
    public static boolean waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            boolean done = !working();
            shadowOf(Looper.getMainLooper()).idle();
            if (done && condition.call()) {
                // A task just handed to a pool thread shows there once that thread runs.
                Thread.sleep(10);
                if (!working()) {
                    return true;
                }
            }
            Thread.sleep(50);
        }
        return false;
    }

    private static boolean working() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            String stack = Arrays.toString(thread.getValue());
            if (thread.getKey() != Thread.currentThread() && (stack.contains("com.zalnovo.") || stack.contains("com.easemob.")
                    || !thread.getKey().isDaemon() && thread.getValue().length == 0
                    || stack.contains("ThreadPoolExecutor.runWorker") && !stack.contains("ThreadPoolExecutor.getTask"))) {
                return true;
            }
        }
        return false;
    }

    /** Like waitFor, the looper's clock moving 100 ms a step, so delayed messages run too. */
    public static boolean waitForClock(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.call()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** Starts the screen the activity asked for last, with the intent it built. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent)
                .setup().get();
    }
}
