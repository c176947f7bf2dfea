/*
 * Keeps the device's latest position, resolved address and weather forecast as observable state
 * for the rest of the app. One coroutine merges location updates with the manually entered
 * address. For each non-null location it publishes the coordinates and altitude, resolves an
 * address, then fetches current weather followed by a forecast. Until the first location arrives,
 * every flow holds null and altitude is 0.0.
 */
package app.location

import android.location.Address
import android.util.Log
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableDoubleStateOf
import androidx.compose.runtime.setValue
import app.location.mapping.toAddress
import app.media.LocationRepository
import app.media.WeatherRepository
import app.media.util.GeoUtils
import app.weather.WeatherState
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object LocationTracker{
    /**
     * Handle to the running collector, kept so that a later start can cancel it.
     */
    private var job: Job? = null

    private val _latLng = MutableStateFlow<LatLng?>(null)
    val latLng: StateFlow<LatLng?> = _latLng.asStateFlow()

    private val _address = MutableStateFlow<Address?>(null)
    val address: StateFlow<Address?> = _address.asStateFlow()

    private val _weather = MutableStateFlow<WeatherState?>(null)
    val weather: StateFlow<WeatherState?> = _weather.asStateFlow()

    /**
     * Compose snapshot state rather than a flow, so composables that read it recompose when a
     * location update writes it.
     */
    var altitude by mutableDoubleStateOf(0.0)

    fun start(locationRepository: LocationRepository, weatherRepository: WeatherRepository){
        // Runs on Dispatchers.Default. A call to start replaces the collector of the previous one.
        job?.cancel()
        job = CoroutineScope(Dispatchers.Default).launch {
            // Emits a pair whenever either source changes, so editing the manual address re-runs
            // the block below with the last known location.
            combine(
                locationRepository.observeLocation(),
                ManualAddressRepository.observe()
            ) { location, manual ->
                location to manual
            }.conflate().collectLatest { (location, manual) ->
                if (location == null) return@collectLatest
                // collectLatest cancels this block when a newer pair arrives, so a weather request
                // still running for an old position is abandoned at its withContext suspension
                // instead of overwriting newer results.
                try {
                    _latLng.value = LatLng(location.latitude, location.longitude)
                    altitude = location.altitude
                    Log.d("Location", "Location updated = ${location.latitude},${location.longitude}")

                    // A manually entered address takes precedence over the geocoded one
                    GeoUtils.reverseGeocode(LatLng(location.latitude, location.longitude)) { autoAddress ->
                        val resolvedAddress = manual?.let {
                            // The geocoded autoAddress is used when there is no manual entry or
                            // when this mapping yields null.
                            it.toAddress()
                        } ?: autoAddress

                        // Set inside the geocoding callback rather than in sequence with the
                        // weather steps below.
                        _address.value = resolvedAddress
                    }

                    val locationInformation = withContext(Dispatchers.Default) {
                        weatherRepository.fetchCurrentWeather("${location.latitude},${location.longitude}")
                    }

                    val weatherState = withContext(Dispatchers.Default) {
                        // The forecast request needs the Key returned by the current-weather call,
                        // so the two requests must run in this order.
                        weatherRepository.fetchForecast(locationInformation.Key.toString())
                    }

                    _weather.value = weatherState
                } catch (e: Exception) {
                    // A failure anywhere in this update is printed and dropped; the flows keep
                    // their previous values and the next emission tries again.
                    e.printStackTrace()
                }
            }
        }
    }
}
