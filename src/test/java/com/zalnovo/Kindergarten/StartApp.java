/*
 * Runs the app from the splash screen through login into the tabbed main screen in a single
 * Robolectric test, against the seeded server. Each screen goes through show, which idles the main
 * looper, prints the visible texts with print, lays the view out at the display size and saves a
 * numbered PNG. The screen field keeps the file numbers in the order the screens were taken.
 * Activities are built by hand from the intents the previous screen recorded. A failure in one tab
 * is caught and printed, and the loop goes on with the next tab.
 */
package com.zalnovo.Kindergarten;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.zalnovo.Kindergarten.activity.MainTabActivity;
import com.zalnovo.Kindergarten.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): runs the launcher the way Android would, against the server stand-in,
 * follows the app's own path (guide, login, the main screen and each of its tabs), prints what each screen shows and saves a screenshot of each under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    /**
     * Shared by every show call; it is increased before use, so the first capture is screen 1 and
     * is saved as 01-<name>.png.
     */
    private int screen = 0;

    @Test
    public void start() throws Exception {
        // The seeded server and cleared prefs come first, so the splash and login screens start
        // with no login left by an earlier test.
        TestSupport.server();
        TestSupport.freshPrefs();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        show(splash);
        ViewPager pager = (ViewPager) splash.findViewById(R.id.viewPager);
        // Moves to the last guide page; idling the looper lets the pager finish the page change
        // before the second capture.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        show(splash);
        // The click only records an intent, because Robolectric does not launch it; next(splash)
        // builds the login screen from that intent.
        splash.findViewById(R.id.splash_button).performClick();

        Activity login = next(splash);
        ((EditText) login.findViewById(R.id.userName)).setText("13800000001");
        ((EditText) login.findViewById(R.id.pwd)).setText("123456");
        show(login);
        login.findViewById(R.id.login_button).performClick();
        // The login answer comes back from the server on another thread; the wait ends once the
        // login screen has asked to start an activity.
        TestSupport.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent main = shadowOf(login).getNextStartedActivity();
        System.out.println("== the main screen's intent: " + main.getComponent().getClassName());

        // The main screen as the login leaves it, then each tab in turn (RealTabs runs the real TabHost).
        TabActivity tabs = (TabActivity) Robolectric.buildActivity(MainTabActivity.class, main).setup().get();
        TabHost tabHost = tabs.getTabHost();
        // Each tab in the widget is clicked in turn, so LocalActivityManager starts that tab's
        // activity.
        for (int i = 0; i < tabHost.getTabWidget().getTabCount(); i++) {
            try {
                tabHost.getTabWidget().getChildTabViewAt(i).performClick();
                // A condition that is never true makes waitFor run the looper for its full ten
                // seconds, which gives the tab's requests time to answer before the capture; the
                // false it returns is ignored.
                TestSupport.waitFor(() -> false);
                show(tabs);
                System.out.println("   tab " + i + ": " + tabs.getLocalActivityManager().getCurrentActivity().getClass().getSimpleName());
                // Dialogs the tab opened are captured under the tab activity's name and then
                // dismissed, so they do not cover the next tab. The isShowing check skips any
                // dialog that is no longer open.
                for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                    if (dialog.isShowing()) {
                        show(dialog, tabs.getClass().getSimpleName() + "-dialog");
                        dialog.dismiss();
                    }
                }
            } catch (Exception | Error e) {
                // Catching Error as well keeps an assertion or linkage failure in one tab from
                // stopping the remaining tabs.
                System.out.println("   tab " + i + " fails: " + e);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // The class named in the intent is created and set up. The looper is then idled twenty
        // times, 50 ms apart (about one second), so background answers can reach the screen before
        // it is captured.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        show(activity);
        return activity;
    }

    private void show(Activity activity) throws Exception {
        // Idling first runs any posted work, so it shows in the text dump and the picture.
        shadowOf(Looper.getMainLooper()).idle();
        show(activity.getWindow().getDecorView(), activity.getClass().getSimpleName());
    }

    private void show(Dialog dialog, String name) throws Exception {
        show(dialog.getWindow().getDecorView(), name);
    }

    private void show(View root, String name) throws Exception {
        System.out.println("== screen " + (++screen) + ": " + name);
        print(root);
        int width = root.getResources().getDisplayMetrics().widthPixels;
        int height = root.getResources().getDisplayMetrics().heightPixels;
        // The view is measured and laid out exactly at the display size from the qualifiers
        // (360x640 dp at xhdpi, that is 720x1280 pixels), so the view and the bitmap have the same
        // size.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // The fourth capture, of LoginActivity, becomes 04-LoginActivity.png; two digits keep the
        // files sorted by name up to screen 99.
        File file = new File(dir, String.format("%02d-%s.png", screen, name));
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("   saved " + file);
    }

    private void print(View view) {
        // Returning here also skips every child of a hidden group, because the ViewGroup branch
        // below is never reached.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            // Text takes precedence over the hint. A hint is printed in parentheses only when the
            // field is empty. Children are then visited depth first, in child order.
            if (text != null && text.length() > 0) {
                System.out.println("   " + text);
            } else if (hint != null && hint.length() > 0) {
                System.out.println("   (" + hint + ")");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
