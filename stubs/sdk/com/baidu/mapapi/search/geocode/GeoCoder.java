// Stand-in for the Baidu search SDK's geocoder: asks the platform's geo service (android.location.Geocoder, with the context given to SDKInitializer) on a worker thread and answers on the main thread; no service or no match answers RESULT_NOT_FOUND, a failing service NETWORK_ERROR.
package com.baidu.mapapi.search.geocode;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class GeoCoder {

    private static final ExecutorService worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "GeoCoder");
            thread.setDaemon(true);
            return thread;
        }
    });

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile OnGetGeoCoderResultListener listener;
    private volatile boolean destroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean geocode(GeoCodeOption option) {
        if (destroyed || option == null || option.address == null || option.address.trim().length() == 0) {
            return false;
        }
        final String city = option.city == null ? "" : option.city.trim();
        final String address = option.address.trim();
        worker.execute(new Runnable() {
            @Override
            public void run() {
                SearchResult.ERRORNO error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
                LatLng location = null;
                Geocoder geocoder = platformGeocoder();
                if (geocoder != null) {
                    try {
                        String query = address.startsWith(city) ? address : city + address;
                        List<Address> found = geocoder.getFromLocationName(query, 1);
                        if (found != null && !found.isEmpty() && found.get(0).hasLatitude() && found.get(0).hasLongitude()) {
                            // The point is passed on as the platform geocoder gives it, with no
                            // conversion to the BD-09 coordinates in which the Baidu SDK answers.
                            location = new LatLng(found.get(0).getLatitude(), found.get(0).getLongitude());
                            error = SearchResult.ERRORNO.NO_ERROR;
                        }
                    } catch (IOException e) {
                        error = SearchResult.ERRORNO.NETWORK_ERROR;
                    }
                }
                final GeoCodeResult result = new GeoCodeResult(error, location, address);
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        listener.onGetGeoCodeResult(result);
                    }
                });
            }
        });
        return true;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (destroyed || option == null || option.location == null) {
            return false;
        }
        final LatLng location = option.location;
        worker.execute(new Runnable() {
            @Override
            public void run() {
                SearchResult.ERRORNO error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
                String text = null;
                ReverseGeoCodeResult.AddressComponent detail = null;
                Geocoder geocoder = platformGeocoder();
                if (geocoder != null) {
                    try {
                        // The point goes to the platform geocoder as it is, though points in the
                        // Baidu SDK are BD-09 coordinates.
                        List<Address> found = geocoder.getFromLocation(location.latitude, location.longitude, 1);
                        if (found != null && !found.isEmpty()) {
                            Address a = found.get(0);
                            detail = new ReverseGeoCodeResult.AddressComponent();
                            detail.province = a.getAdminArea();
                            detail.city = a.getLocality() != null ? a.getLocality()
                                    : (a.getSubAdminArea() != null ? a.getSubAdminArea() : a.getAdminArea());
                            detail.district = a.getSubLocality();
                            detail.street = a.getThoroughfare();
                            text = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : join(detail);
                            error = SearchResult.ERRORNO.NO_ERROR;
                        }
                    } catch (IOException e) {
                        error = SearchResult.ERRORNO.NETWORK_ERROR;
                    }
                }
                final ReverseGeoCodeResult result = new ReverseGeoCodeResult(error, location, text, detail);
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        listener.onGetReverseGeoCodeResult(result);
                    }
                });
            }
        });
        return true;
    }

    /** No result is delivered after this. */
    public void destroy() {
        destroyed = true;
        listener = null;
    }

    private void deliver(final Runnable call) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    call.run();
                }
            }
        });
    }

    private static Geocoder platformGeocoder() {
        Context context = SDKInitializer.getContext();
        if (context == null || !Geocoder.isPresent()) {
            return null;
        }
        return new Geocoder(context, Locale.CHINA);
    }

    private static String join(ReverseGeoCodeResult.AddressComponent detail) {
        StringBuilder text = new StringBuilder();
        for (String part : new String[] {detail.province, detail.city, detail.district, detail.street}) {
            if (part != null && (text.length() == 0 || !text.toString().endsWith(part))) {
                text.append(part);
            }
        }
        return text.toString();
    }
}
