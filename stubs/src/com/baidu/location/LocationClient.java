package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for Baidu's location SDK (com.baidu.location, not on a registry): start() reads
 * Android's last known location (network, gps, then passive provider) on a worker thread, asks
 * Android's Geocoder for its city and reports the fix to the listeners on the main thread; the
 * fix has no city when there is no location, no address or no location permission. A run or test
 * sets the location and the answer of the one Geocoder that geocoder() gives.
 */
public class LocationClient {
    private static Geocoder geocoder;
    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile boolean started;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
        new Thread(() -> {
            BDLocation fix = new BDLocation(locateCity());
            main.post(() -> {
                if (started) {
                    for (BDLocationListener listener : new ArrayList<>(listeners)) {
                        listener.onReceiveLocation(fix);
                    }
                }
            });
        }, "location").start();
    }

    public void stop() {
        started = false;
    }

    /** The Geocoder that names the city of a location. */
    public static synchronized Geocoder geocoder(Context context) {
        if (geocoder == null) {
            geocoder = new Geocoder(context.getApplicationContext(), Locale.CHINA);
        }
        return geocoder;
    }

    private String locateCity() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER, LocationManager.PASSIVE_PROVIDER}) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null) {
                    List<Address> addresses = geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    return addresses == null || addresses.isEmpty() ? null : addresses.get(0).getLocality();
                }
            }
        } catch (SecurityException | IllegalArgumentException | IOException e) {
            return null;
        }
        return null;
    }
}
