// Stand-in for Google Play services location (play-services-location): hands out the fused
// client, which here reads Android's LocationManager; not the real SDK.
package com.google.android.gms.location;

import android.content.Context;

public final class LocationServices {
    private LocationServices() {}

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
