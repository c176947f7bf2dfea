// Stand-in for Google Play services location (play-services-location): the callback the client
// reports fixes to; not the real SDK.
package com.google.android.gms.location;

public abstract class LocationCallback {
    public void onLocationResult(LocationResult result) {}
}
