/*
 * Turns fused location provider callbacks into a Flow of Location values. Each collection
 * registers its own high-accuracy request on the main looper and removes it when the collector
 * stops, through awaitClose. The MissingPermission check is suppressed, so callers must have
 * location permission granted before collecting.
 */
package app.ixneren

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.os.Looper
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit

class LocationTracker(private val context: Context) {

    private val client by lazy {
        LocationServices.getFusedLocationProviderClient(context)
    }

    @SuppressLint("MissingPermission")
    fun locationUpdates(): Flow<Location> {
        // Updates are requested about once a minute and only after the device has moved at least
        // 100 metres.
        val config = LocationRequest.Builder(
            Priority.PRIORITY_HIGH_ACCURACY,
            TimeUnit.MINUTES.toMillis(1)
        ).setMinUpdateDistanceMeters(100f)
            .build()

        return callbackFlow {
            val locationCallback = object : LocationCallback() {
                override fun onLocationResult(result: LocationResult) {
                    super.onLocationResult(result)

                    result.lastLocation?.let {
                        // send suspends, so it is launched in the flow's scope from this
                        // non-suspending callback.
                        launch {
                            send(it)
                        }
                    }
                }
            }

            client.requestLocationUpdates(config, locationCallback, Looper.getMainLooper())

            // callbackFlow requires awaitClose; it keeps the flow open and unregisters the
            // callback on cancellation so updates stop.
            awaitClose {
                client.removeLocationUpdates(locationCallback)
            }
        }
    }
}
