/*
 * Checks MainActivity, the home screen, for a parent, for a teacher and for its shortcuts, each
 * built from the tab() intent. The first test adds an unread expert answer, sends one chat message
 * to the parent through EMChatManager and reports a connected wifi network before logging in. It
 * then checks the reward dialog, the child card, the unread counts, the weather and the download
 * service the update check started. The second empties the weather table and expects today's
 * almanac row instead. The third clicks the card and then tiles found by their label text through
 * tile().
 */
package com.zalnovo.Kindergarten.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.TestSupport;
import com.zalnovo.Kindergarten.config.PrefsManager;
import com.zalnovo.Kindergarten.service.DownloadService;
import com.zalnovo.Kindergarten.util.Md5Util;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.time.Period;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void aParentsHomeShowsTheChildTheWeatherTheRewardAndTheUnreadCounts() throws Exception {
        AppServer server = TestSupport.server();
        // Adds an answered question for user 1001 with readFlag 0; expert_num is expected to show
        // 1.
        server.table("expertQuestions").put(new JSONObject().put("userId", "1001").put("answer", "多喝水").put("readFlag", "0"));
        EMChatManager chat = EMChatManager.getInstance();
        // The teacher account sends one message to the parent and logs out before the parent logs
        // in; chat_num is expected to show 1.
        chat.login("vp-1003", Md5Util.md5("vp-1003"), null);
        chat.sendMessage(EMMessage.createTxtSendMessage("明天记得带水杯", "vp-1001-2001"), null);
        chat.logout();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected wifi network is reported before the screen starts, which the download check
        // at the end depends on.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        PrefsManager prefs = TestSupport.loggedInAs("vp-1001-2001");

        final Activity home = Robolectric.buildActivity(MainActivity.class, tab()).setup().get();
        // The reward dialog shows during setup, and the per-user isFirst key must be set to "0"
        // once it has been shown.
        assertEquals("恭喜您获得登录奖励", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tv)).getText());
        assertEquals("0", prefs.getString("isFirstvp-1001-2001"));
        assertEquals("王小明", text(home, R.id.user_name));
        // The expected age is whole years from the seeded birthday to today, so the assertion
        // holds on any day the test runs.
        int age = Period.between(LocalDate.parse("2021-03-15"), LocalDate.now()).getYears();
        assertEquals(age + "岁", text(home, R.id.user_birthday));

        assertTrue(TestSupport.waitFor(() -> home.findViewById(R.id.chat_num).getVisibility() == View.VISIBLE));
        assertEquals("1", text(home, R.id.chat_num));
        assertEquals("3", text(home, R.id.notice_num));
        assertEquals("1", text(home, R.id.expert_num));
        assertEquals("北京", text(home, R.id.text_city));
        assertEquals("18/6℃", text(home, R.id.text_qiwen));
        assertEquals("小于3级", text(home, R.id.text_fengli));
        assertEquals(View.GONE, home.findViewById(R.id.rl_getAlmanac).getVisibility());
        // the update check found version 30 and, on wifi, fetches it in the background
        Intent download = null;
        // Drains every started service and keeps the last DownloadService intent, skipping the
        // others; if there is none, download stays null and the next line throws.
        for (Intent started = shadowOf(home).getNextStartedService(); started != null; started = shadowOf(home).getNextStartedService()) {
            if (started.getComponent().getClassName().equals(DownloadService.class.getName())) {
                download = started;
            }
        }
        assertEquals("http://app.example/files/kindergarten30.apk", download.getStringExtra("downloadUrl"));
    }

    @Test
    public void aTeachersHomeShowsHerselfAndTheAlmanacWhereNoWeatherIsKept() throws Exception {
        AppServer server = TestSupport.server();
        // With an empty weather array there is nothing to show, so the weather block must hide and
        // the almanac block appear.
        server.store.put("weather", new JSONArray());
        TestSupport.loggedInAs("vp-1003");

        Activity home = Robolectric.buildActivity(MainActivity.class, tab()).setup().get();
        TestSupport.waitFor(() -> home.findViewById(R.id.rl_getAlmanac).getVisibility() == View.VISIBLE);
        assertEquals("张敏", text(home, R.id.user_name));
        assertEquals(R.drawable.icon_sex_girl, shadowOf(((ImageView) home.findViewById(R.id.user_sex_icon)).getDrawable()).getCreatedFromResId());
        JSONArray days = server.table("almanac");
        // Today's almanac row is taken as day of year modulo the table length; for example day 45
        // of a 7-row table gives row 45 % 7 = 3.
        JSONObject today = days.getJSONObject(LocalDate.now().getDayOfYear() % days.length());
        assertEquals(today.getString("suitable"), text(home, R.id.tv_suitable));
        assertEquals(today.getString("unsuited"), text(home, R.id.tv_unsuited));
        assertEquals(View.GONE, home.findViewById(R.id.rl_wather).getVisibility());
        // The teacher's notice count is 2, and her expert count is hidden entirely.
        assertEquals("2", text(home, R.id.notice_num));
        assertEquals(View.GONE, home.findViewById(R.id.expert_num).getVisibility());
    }

    @Test
    public void eachShortcutOpensItsScreen() throws Exception {
        TestSupport.server();
        TestSupport.loggedInAs("vp-1001-2001");
        Activity home = Robolectric.buildActivity(MainActivity.class, tab()).setup().get();
        // the card, then the tiles by their labels, as a user finds them
        ((View) home.findViewById(R.id.user_portrait).getParent()).performClick();
        assertEquals(BabyInfoActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // labels and screens are parallel arrays: clicking the tile with labels[i] must start
        // screens[i].
        int[] labels = {R.string.main_text_school, R.string.main_text_notify, R.string.main_text_practical,
                R.string.main_text_parenting, R.string.main_text_expert, R.string.rank_title};
        Class<?>[] screens = {SchoolActivity.class, NoticeTabActivity.class, UtilityListActivity.class,
                ParentingActivity.class, PracticalExpertConsultActivity.class, RankActivity.class};
        for (int i = 0; i < labels.length; i++) {
            tile(home, labels[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        // The circle tile starts no screen and only shows the common_func_open toast.
        tile(home, R.string.main_text_circle).performClick();
        assertEquals(home.getString(R.string.common_func_open), ShadowToast.getTextOfLatestToast());
        // While chat is logged out the chat tile only toasts; after logging back in, the same tile
        // opens ChatHistoryActivity.
        EMChatManager.getInstance().logout();
        tile(home, R.string.main_text_chat).performClick();
        assertEquals(home.getString(R.string.chat_logining), ShadowToast.getTextOfLatestToast());
        EMChatManager.getInstance().login("vp-1001-2001", Md5Util.md5("vp-1001-2001"), null);
        tile(home, R.string.main_text_chat).performClick();
        assertEquals(ChatHistoryActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(TestSupport.waitFor(() -> "3".equals(text(home, R.id.notice_num))));
    }

    /** The intent MainTabActivity gives its tabs. */
    private static Intent tab() {
        // Carries class_type 0, as the tab host supplies it.
        return new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("class_type", 0);
    }

    /** The tile that holds this label. */
    private static View tile(Activity home, int label) {
        ArrayList<View> found = new ArrayList<View>();
        // findViewsWithText matches the label anywhere in the window; the first match's parent is
        // taken as the clickable tile, and get(0) throws if no view carries the label.
        home.getWindow().getDecorView().findViewsWithText(found, home.getString(label), View.FIND_VIEWS_WITH_TEXT);
        return (View) found.get(0).getParent();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
