package app.weather

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.weather.api.WeatherCallApi
import di.modules.NetworkModule
import errors.ApiException
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.weather.WeatherServer

/** The weather call against the stand-in server, through the same factories AppComponents uses. */
@RunWith(RobolectricTestRunner::class)
class WeatherCallApiTest {
    private lateinit var server: WeatherServer

    @Before
    fun startServer() {
        server = WeatherServer.start(0, "test-key")
        System.setProperty("weather.base.url", server.baseUrl())
    }

    @After
    fun stopServer() {
        server.stop()
        System.clearProperty("weather.base.url")
        System.clearProperty("weather.api.key")
    }

    private fun api(key: String): WeatherCallApi {
        System.setProperty("weather.api.key", key)
        val context = ApplicationProvider.getApplicationContext<Context>()
        val client = NetworkModule.provideHttpClient(context)
        val builder = NetworkModule.provideRetrofit(client)
        return WeatherCallApi(NetworkModule.provideWeatherApi(builder))
    }

    @Test
    fun answerBecomesWeatherState() {
        val api = api("test-key")
        val place = callWithMainLooper { api.searchGeoPosition("51.5,-0.12") }
        assertEquals("5150_-12", place.Key)
        val weather = callWithMainLooper { api.getCurrentForecast(place.Key!!) }
        assertTrue(weather.weatherText.isNotEmpty())
        assertTrue(weather.temperature in 3f..16f)
        assertTrue(weather.humidity in 40..89)
        assertEquals("km/h", weather.wind.speed.unit)
        assertEquals("km", weather.visibility.unit)
        assertEquals("mb", weather.pressure.unit)
    }

    @Test
    fun wrongKeyIsRefused() {
        val api = api("wrong-key")
        assertThrows(ApiException::class.java) { callWithMainLooper { api.searchGeoPosition("51.5,-0.12") } }
    }

    @Test
    fun emptyAnswers() {
        val api = api("test-key")
        // No place at an impossible position: the null body fails.
        assertThrows(Exception::class.java) { callWithMainLooper { api.searchGeoPosition("95,0") } }
        // No conditions for an unknown key: the empty list gives an empty WeatherState.
        val weather = callWithMainLooper { api.getCurrentForecast("unknown") }
        assertEquals("", weather.weatherText)
        assertEquals(0, weather.humidity)
    }
}
