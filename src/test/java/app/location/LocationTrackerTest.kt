/*
 * Follows one device fix through the location pipeline: a simulated GPS location on Robolectric's
 * LocationManager reaches LocationTracker as a LatLng, an altitude, a geocoded address and weather
 * fetched from a local WeatherServer. A saved ManualAddress then takes the place of the geocoded
 * address. The test sets two system properties for the weather client, and the @After stops the
 * server, clears the manual address and puts the earlier property values back, so later tests
 * start from the same state.
 */
package app.location

import android.Manifest
import android.app.Application
import android.location.Address
import android.location.Location
import android.location.LocationManager
import android.os.SystemClock
import androidx.test.core.app.ApplicationProvider
import app.media.LocationRepository
import app.media.WeatherRepository
import app.media.util.GeoUtils
import app.model.ManualAddress
import app.weather.api.WeatherCallApi
import app.weather.runMainLooperUntil
import com.google.android.gms.maps.model.LatLng
import di.modules.NetworkModule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.weather.WeatherServer
import java.util.Locale

/** A device location set on Robolectric's LocationManager, through the fused stand-in, to the tracker. */
@RunWith(RobolectricTestRunner::class)
class LocationTrackerTest {
    /**
     * Port 0 lets the server pick a free port, which baseUrl() reports below.
     */
    private val server = WeatherServer.start(0, "test-key")
    /**
     * The two properties' values before this test, keyed by name, for the restore in stopServer.
     */
    private val standIn = listOf("weather.base.url", "weather.api.key").associateWith { System.getProperty(it) }

    @After
    fun stopServer() {
        server.stop()
        // A saved manual address would otherwise replace the address in later tests.
        ManualAddressRepository.save(null)
        standIn.forEach { (key, value) -> System.setProperty(key, value) } // the stand-in the other tests share
    }

    @Test
    fun deviceLocationBecomesPlaceAndWeatherUntilAManualAddressReplacesIt() {
        System.setProperty("weather.base.url", server.baseUrl())
        System.setProperty("weather.api.key", "test-key")
        val context = ApplicationProvider.getApplicationContext<Application>()
        // Location updates are requested only with the fine location permission granted.
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // The shadow geocoder answers every reverse lookup with this single address.
        shadowOf(GeoUtils.geocoder).setFromLocation(listOf(Address(Locale.UK).apply {
            featureName = "Trafalgar Square"
            setAddressLine(0, "Trafalgar Square, London WC2N 5DN, UK")
            latitude = 51.508
            longitude = -0.128
        }))
        val client = NetworkModule.provideHttpClient(context)
        val api = NetworkModule.provideWeatherApi(
            NetworkModule.provideRetrofit(client))

        // Fully qualified because it shares its simple name with the LocationTracker object of
        // this package that is started below.
        val repository = LocationRepository(app.ixneren.LocationTracker(context))
        LocationTracker.start(repository, WeatherRepository(WeatherCallApi(api)))
        // The second start, with fresh repositories, is checked below to leave a single location
        // listener.
        LocationTracker.start(repository, WeatherRepository(WeatherCallApi(api)))
        val locationManager = shadowOf(context.getSystemService(LocationManager::class.java))
        locationManager.simulateLocation(
            Location(LocationManager.GPS_PROVIDER).apply {
                latitude = 51.508
                longitude = -0.128
                altitude = 35.0
                accuracy = 5f
                time = System.currentTimeMillis()
                // Both timestamps are set to now, so the fix carries a current time on both
                // clocks.
                elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
            })

        // Drives the main looper until weather arrives; the other values are read only afterwards.
        runMainLooperUntil { LocationTracker.weather.value != null }
        assertEquals(LatLng(51.508, -0.128), LocationTracker.latLng.value)
        assertEquals(35.0, LocationTracker.altitude, 0.0)
        assertEquals("Trafalgar Square", LocationTracker.address.value?.featureName)
        assertEquals(1, locationManager.locationUpdateListeners.size) // started twice, one collector
        println("tracker published: latLng=${LocationTracker.latLng.value} altitude=${LocationTracker.altitude} " +
                "address=${LocationTracker.address.value?.getAddressLine(0)} weather=${LocationTracker.weather.value}")

        // timeStamp is 0; only the coordinates, title and address line are checked.
        ManualAddressRepository.save(ManualAddress(latitude = 48.8584, longitude = 2.2945, timeStamp = 0,
            title = "Eiffel Tower", addressLine = "Champ de Mars, 75007 Paris"))
        // The title becomes the address's featureName, which signals that the manual address has
        // been applied.
        runMainLooperUntil { LocationTracker.address.value?.featureName == "Eiffel Tower" }
        assertEquals("Champ de Mars, 75007 Paris", LocationTracker.address.value?.getAddressLine(0))
        println("with a manual address: ${LocationTracker.address.value?.getAddressLine(0)}")
    }
}
