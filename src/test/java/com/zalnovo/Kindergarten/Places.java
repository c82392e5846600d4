/*
 * Answers Geocoder calls in Robolectric tests from a static list of addresses that tests fill with
 * add. A name lookup walks that list in the order the places were added. A point lookup returns at
 * most one place. @Resetter empties the list between tests, so a test sees only the places it
 * added itself.
 */
package com.zalnovo.Kindergarten;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Test side: the device's geo service (Android's Geocoder, which the Baidu search stand-in asks),
 * answering from the places a test adds: a name finds the places whose address holds it, a point
 * the nearest place. Use with @Config(shadows = Places.class).
 */
@Implements(Geocoder.class)
public class Places {

    /**
     * Static, so every Geocoder instance a test creates sees the same places.
     */
    private static final List<Address> places = new ArrayList<Address>();

    public static void add(String city, String line, double latitude, double longitude) {
        Address address = new Address(Locale.CHINA);
        address.setLocality(city);
        address.setAddressLine(0, line);
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        places.add(address);
    }

    @Resetter
    public static void reset() {
        places.clear();
    }

    @Implementation
    protected static boolean isPresent() {
        // Reporting the service as present lets callers that check isPresent go on to ask for
        // places.
        return true;
    }

    @Implementation
    protected List<Address> getFromLocationName(String name, int maxResults) {
        List<Address> found = new ArrayList<Address>();
        for (Address place : places) {
            // Matches stay in the order they were added, and matches after the first maxResults
            // are skipped; with maxResults 1 and two places holding the name, only the one added
            // first comes back.
            if (place.getAddressLine(0).contains(name) && found.size() < maxResults) {
                found.add(place);
            }
        }
        return found;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        Address nearest = null;
        for (Address place : places) {
            // Distance is measured as a straight line in degrees, not along the earth's surface.
            // On a tie, the place added first is kept.
            if (nearest == null || Math.hypot(place.getLatitude() - latitude, place.getLongitude() - longitude)
                    < Math.hypot(nearest.getLatitude() - latitude, nearest.getLongitude() - longitude)) {
                nearest = place;
            }
        }
        // maxResults is not used here: the list holds the one nearest place, or nothing when no
        // place was added.
        List<Address> found = new ArrayList<Address>();
        if (nearest != null) {
            found.add(nearest);
        }
        return found;
    }
}
