/*
 * Tests for the request layer. RequestHelper.addCommonParams stamps the logged-in user's fields
 * onto RequestParams, and reportSystemError posts a report to the fake server. The response
 * handlers route each answer code to one method of a ResultCallback. Recorder keeps only the last
 * callback as a string, so the path each answer takes is checked with one assertion.
 */
package com.zalnovo.Kindergarten.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.loopj.android.http.RequestParams;
import com.zalnovo.Kindergarten.TestSupport;
import com.zalnovo.Kindergarten.activity.UserLoginActivity;
import com.zalnovo.Kindergarten.config.PrefsManager;

import org.apache.http.Header;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class RequestHelperTest {

    @Test
    public void everyRequestCarriesTheUsersCommonParams() throws Exception {
        PrefsManager prefs = TestSupport.loggedIn();
        prefs.putString("version", "2.0.0");
        RequestParams params = new RequestParams();
        RequestHelper.addCommonParams(RuntimeEnvironment.getApplication(), params);
        String sent = params.toString();

        // Each pair must appear in the params' string form, using the values TestSupport.loggedIn
        // stores plus the version put above.
        for (String pair : new String[] {"userId=1001", "roleId=8", "classId=11", "studentId=2001", "kgId=1",
                "validateParam=vp-1001-2001", "platform=android", "checkVersion=2.0.0"}) {
            assertTrue(sent, sent.contains(pair));
        }
        // The stored token must be non-empty and must be sent.
        assertFalse(prefs.getString("token").isEmpty());
        assertTrue(sent.contains("token=" + prefs.getString("token")));

        RequestParams country = new RequestParams();
        // With isCountru set, kgId is left out and a classId already in the params is kept instead
        // of being overwritten by the user's 11.
        country.put("isCountru", "1");
        country.put("classId", "12");
        RequestHelper.addCommonParams(RuntimeEnvironment.getApplication(), country);
        assertFalse(country.toString().contains("kgId"));
        assertTrue(country.toString().contains("classId=12"));
        assertFalse(country.toString().contains("classId=11"));
    }

    @Test
    public void anErrorReportReachesTheServer() throws Exception {
        AppServer server = TestSupport.server();
        TestSupport.loggedIn();
        RequestHelper.reportSystemError(RuntimeEnvironment.getApplication(), "环信账号异常");

        final JSONArray errors = server.table("errors");
        // The report is sent asynchronously, so the test polls the errors table.
        assertTrue(TestSupport.waitFor(() -> errors.length() == 1));
        assertTrue(errors.getJSONObject(0).getString("content").contains("环信账号异常"));
    }

    @Test
    public void eachAnswerCodeTakesItsOwnPath() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestSupport.loggedIn();
        Recorder recorder = new Recorder();
        JsonResponseHandler handler = new JsonResponseHandler("test", recorder, app);

        // onSuccess is called directly with null headers, so no network is involved and each
        // answer's path is checked on its own.
        handler.onSuccess(200, null, "{\"code\":0,\"data\":{\"a\":\"b\"}}".getBytes("UTF-8"));
        assertEquals("success 0 b", recorder.last);
        // Code 7 still reaches onResultSuccess, but carries no data.
        handler.onSuccess(200, null, "{\"code\":7,\"msg\":\"已领取\"}".getBytes("UTF-8"));
        assertEquals("success 7 ", recorder.last);
        // Code 6 goes to onWithoutPermission, while code 3 goes to onResultFail and also shows its
        // message as a toast.
        handler.onSuccess(200, null, "{\"code\":6,\"msg\":\"没有权限\"}".getBytes("UTF-8"));
        assertEquals("permission 没有权限", recorder.last);
        handler.onSuccess(200, null, "{\"code\":3,\"msg\":\"参数错误\"}".getBytes("UTF-8"));
        assertEquals("fail 3 参数错误", recorder.last);
        assertEquals("参数错误", ShadowToast.getTextOfLatestToast());

        // reloginShown is static and shared between tests, so it is reset here for the relogin
        // path to run.
        RequestHelper.reloginShown = false;
        recorder.last = null;
        handler.onSuccess(200, null, "{\"code\":2}".getBytes("UTF-8"));
        // Two code-2 answers reach no callback. Only one login screen starts, with isLogin true,
        // because the second is suppressed, so the queue is then empty.
        handler.onSuccess(200, null, "{\"code\":2}".getBytes("UTF-8"));
        assertNull(recorder.last);
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(UserLoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("isLogin", false));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void theGetAndSecondStackHandlersKeepTheirOwnCodes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestSupport.loggedIn();
        Recorder recorder = new Recorder();
        SimpleResponseHandler get = new SimpleResponseHandler("get", recorder, app);
        // For SimpleResponseHandler code 5 is a failure, and code 12 sends the user to login.
        get.onSuccess(200, null, "{\"code\":5,\"msg\":\"x\"}".getBytes("UTF-8"));
        assertEquals("fail 5 x", recorder.last);
        get.onSuccess(200, null, "{\"code\":12}".getBytes("UTF-8"));
        assertEquals(UserLoginActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        JsonResponseHandler2 second = new JsonResponseHandler2("post", recorder, app);
        // The second-stack handler treats code 10 as a success that carries data.
        second.onSuccess(200, null, "{\"code\":10,\"data\":{\"a\":\"c\"}}".getBytes("UTF-8"));
        assertEquals("success 10 c", recorder.last);
    }

    /**
     * Turns each callback into one string in last, which holds the most recent call.
     */
    static class Recorder extends ResultCallback {
        String last;

        @Override
        public void onResultSuccess(Header[] headers, ApiResponse2 res, String msg, int code) {
            Object a = res.getExtras().get("a");
            // A missing "a" prints as empty, which is why a success with no data ends in a space.
            last = "success " + code + " " + (a == null ? "" : a);
        }

        @Override
        public void onResultFail(String msg, int code) {
            last = "fail " + code + " " + msg;
        }

        @Override
        public void onWithoutPermission(String msg, int code) {
            last = "permission " + msg;
        }
    }
}
