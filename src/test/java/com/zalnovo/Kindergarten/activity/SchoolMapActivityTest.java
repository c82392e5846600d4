/*
 * Robolectric tests drive the school map screen against the in-process test server for two
 * logged-in accounts. The head account tries to save an empty address, which is refused. It then
 * drags the map, saves a new address, and checks that the server and the result intent share the
 * same new position. The parent account finds the edit action hidden, taps the school's card, and
 * picks a navigator from the popup. Each test sets up the server and login before calling open(),
 * so the screen starts with that session already in place.
 */
package com.zalnovo.Kindergarten.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.TestSupport;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class SchoolMapActivityTest {

    @Test
    public void theHeadMovesTheSchoolOnTheMap() throws Exception {
        AppServer server = TestSupport.server();
        TestSupport.loggedInAs("vp-1004");
        SchoolMapActivity map = open();
        map.findViewById(R.id.topBar_right_layout).performClick();
        ((EditText) map.findViewById(R.id.serch_content)).setText("");
        map.findViewById(R.id.topBar_right_layout).performClick();
        assertEquals("请输入园所地址", ShadowToast.getTextOfLatestToast());

        // The drag goes from (300, 300) to (250, 350), so it moves 50 px left and 50 px down and
        // shifts the map centre away from the start coordinates.
        View mapView = map.findViewById(R.id.bmapView);
        long t = SystemClock.uptimeMillis();
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 300, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 250, 350, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 250, 350, 0));
        ((EditText) map.findViewById(R.id.serch_content)).setText("北京市西城区德胜门外大街12号");
        map.findViewById(R.id.topBar_right_layout).performClick();
        // The result intent is set only after the save completes, so the test waits for it before
        // reading the server.
        TestSupport.waitFor(() -> shadowOf(map).getResultIntent() != null);

        JSONObject kg = server.find("kindergartens", "kgId", "1");
        assertEquals("北京市西城区德胜门外大街12号", kg.getString("kgAddress"));
        // The starting position in "lng,lat" order matches the extras given in open(), so this
        // check fails if the drag did not move the chosen point.
        assertNotEquals("116.400244,39.963175", kg.getString("kgPosition"));
        // The caller receives exactly the position string that was stored, not a separately
        // computed one.
        assertEquals(kg.getString("kgPosition"), shadowOf(map).getResultIntent().getStringExtra("kgPosition"));
    }

    @Test
    public void aParentSeesTheMapAndPicksANavigator() throws Exception {
        TestSupport.server();
        TestSupport.loggedInAs("vp-1001-2001");
        SchoolMapActivity map = open();
        assertEquals(View.GONE, map.findViewById(R.id.topBar_right_image_parent).getVisibility());

        // The school's card is drawn 60 px above the marker, which is at the centre.
        View mapView = map.findViewById(R.id.bmapView);
        // Drawing the map view once into a bitmap of its own size renders the card before it is
        // tapped.
        mapView.draw(new Canvas(Bitmap.createBitmap(mapView.getWidth(), mapView.getHeight(), Bitmap.Config.ARGB_8888)));
        long t = SystemClock.uptimeMillis();
        float x = mapView.getWidth() / 2f;
        // The tap lands 70 px above the centre, inside the card drawn 60 px above the marker; on a
        // 400 by 600 view it hits (200, 230).
        float y = mapView.getHeight() / 2f - 70;
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The card tap opens a popup window whose list holds the navigator choices.
        ListView choices = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.mListView);
        shadowOf(choices).performItemClick(0);
        // getNextStartedActivity removes the intent from the queue, so only the intent started by
        // the first choice is checked.
        Intent navi = shadowOf(map).getNextStartedActivity();
        assertNotNull(navi);
        assertEquals(Intent.ACTION_VIEW, navi.getAction());
    }

    /**
     * The extras give the starting coordinates, school name and address that both tests read back
     * through the screen.
     */
    static SchoolMapActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SchoolMapActivity.class)
                .putExtra("lat", 39.963175).putExtra("lng", 116.400244)
                .putExtra("school_name", "阳光幼儿园").putExtra("address", "北京市西城区德胜门外大街11号");
        return Robolectric.buildActivity(SchoolMapActivity.class, intent).setup().get();
    }
}
