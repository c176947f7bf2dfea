/*
 * Passes the LocationTracker's location update stream through unchanged.
 */
package app.media

import app.ixneren.LocationTracker

class LocationRepository(
    private val locationProvider: LocationTracker
) {
    fun observeLocation() = locationProvider.locationUpdates()
}
