/*
 * Tests the round trip from the near-school list to the map picker and back. The Places shadow is
 * seeded with two geocodable places. The list's change-address button starts the map for a result,
 * and the test builds the map from that same intent. After an empty search, a real search and a
 * save, the map's result is fed back to the list with receiveResult. The list then reloads with
 * the school nearest the chosen spot first and stores that spot's coordinates.
 */
package com.zalnovo.Kindergarten.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.zalnovo.Kindergarten.Places;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Places.class)
public class TouristNearSchoolMapActivityTest {

    @Test
    public void aSearchedPlaceComesBackToTheListWhichReloadsNearestFirst() throws Exception {
        TestSupport.server();
        TestSupport.freshPrefs();
        // Places.add takes city, full address, latitude and longitude. The map's initial address
        // check expects the first place, and the search below resolves to the second.
        Places.add("北京市", "北京市西城区德胜门外大街11号", 39.963175, 116.400244);
        Places.add("北京市", "北京市海淀区学院路20号", 39.993452, 116.365868);
        TouristNearSchoolActivity list = TouristNearSchoolActivityTest.open();
        list.findViewById(R.id.change_address).performClick();
        // The intent is kept as toMap both to build the map and to be matched in receiveResult.
        Intent toMap = shadowOf(list).getNextStartedActivityForResult().intent;

        final TouristNearSchoolMapActivity map = Robolectric.buildActivity(TouristNearSchoolMapActivity.class, toMap).setup().get();
        final TextView address = (TextView) map.findViewById(R.id.tv_address);
        assertTrue(TestSupport.waitFor(() -> "北京市西城区德胜门外大街11号".equals(address.getText().toString())));

        EditText search = (EditText) map.findViewById(R.id.searchkey);
        search.setText("");
        map.findViewById(R.id.serch).performClick();
        // An empty search key only shows a toast, and the address stays unchanged.
        assertEquals("请输入搜索地址", ShadowToast.getTextOfLatestToast());

        search.setText("海淀区学院路20号");
        map.findViewById(R.id.serch).performClick();
        // A partial address resolves to the second place's full address, and map.latitude takes
        // its latitude.
        assertTrue(TestSupport.waitFor(() -> "北京市海淀区学院路20号".equals(address.getText().toString())));
        assertEquals(39.993452, map.latitude, 1e-9);
        map.findViewById(R.id.bt_save_address).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());

        // Hands the saved result back to the list as if the map had finished.
        shadowOf(list).receiveResult(toMap, Activity.RESULT_OK, shadowOf(map).getResultIntent());
        final TextView chosen = (TextView) list.findViewById(R.id.tv_select_address);
        // After the reload, the nearest school to the new spot is a different one from before, and
        // the list's longitude equals the searched place's.
        assertTrue(TestSupport.waitFor(() -> "蓝天幼儿园".equals(list.items.get(0).get("kgName"))));
        assertEquals("北京市海淀区学院路20号", chosen.getText().toString());
        assertEquals(116.365868, list.longitude, 1e-9);
    }
}
