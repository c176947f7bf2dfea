// Stand-in for Google Play services location (play-services-location), which can't run here:
// hands location requests on to Android's LocationManager (GPS for high accuracy, network
// otherwise), so a location set on the device (or on Robolectric's ShadowLocationManager) reaches
// the callback; not the real SDK.
package com.google.android.gms.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import java.util.Collections;
import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;

public class FusedLocationProviderClient {
    private final LocationManager locationManager;
    private final Map<LocationCallback, LocationListener> listeners = new ConcurrentHashMap<>();

    FusedLocationProviderClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    @SuppressLint("MissingPermission")
    public void requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        String provider = request.getPriority() == Priority.PRIORITY_HIGH_ACCURACY
                ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        LocationListener listener = location -> deliver(callback, location);
        removeLocationUpdates(callback);
        listeners.put(callback, listener);
        locationManager.requestLocationUpdates(provider, request.getIntervalMillis(),
                request.getMinUpdateDistanceMeters(), listener, looper);
        // Like the fused provider, a known fix is handed over at once rather than after the first move.
        Location last = locationManager.getLastKnownLocation(provider);
        if (last != null) new Handler(looper).post(() -> deliver(callback, last));
    }

    public void removeLocationUpdates(LocationCallback callback) {
        LocationListener listener = listeners.remove(callback);
        if (listener != null) locationManager.removeUpdates(listener);
    }

    private void deliver(LocationCallback callback, Location location) {
        if (listeners.containsKey(callback)) {
            callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
        }
    }
}
