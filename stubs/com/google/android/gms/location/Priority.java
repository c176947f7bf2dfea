// Stand-in for Google Play services location (play-services-location), which can't be had here:
// the priority constants the app passes; not the real SDK.
package com.google.android.gms.location;

public final class Priority {
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    private Priority() {}
}
