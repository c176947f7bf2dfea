// Stand-in for Google Play services location (play-services-location): a request's priority,
// interval and minimum distance, as the app builds it; not the real SDK.
package com.google.android.gms.location;

/**
 * Holds only priority, interval and minimum distance; the real class also carries settings such as
 * max updates and duration, which this stub lacks.
 */
public final class LocationRequest {
    private final int priority;
    private final long intervalMillis;
    private final float minUpdateDistanceMeters;

    private LocationRequest(int priority, long intervalMillis, float minUpdateDistanceMeters) {
        this.priority = priority;
        this.intervalMillis = intervalMillis;
        this.minUpdateDistanceMeters = minUpdateDistanceMeters;
    }

    public int getPriority() { return priority; }
    public long getIntervalMillis() { return intervalMillis; }
    public float getMinUpdateDistanceMeters() { return minUpdateDistanceMeters; }

    public static final class Builder {
        private final int priority;
        private final long intervalMillis;
        private float minUpdateDistanceMeters;

        public Builder(int priority, long intervalMillis) {
            this.priority = priority;
            this.intervalMillis = intervalMillis;
        }

        public Builder setMinUpdateDistanceMeters(float minUpdateDistanceMeters) {
            this.minUpdateDistanceMeters = minUpdateDistanceMeters;
            return this;
        }

        public LocationRequest build() {
            return new LocationRequest(priority, intervalMillis, minUpdateDistanceMeters);
        }
    }
}
