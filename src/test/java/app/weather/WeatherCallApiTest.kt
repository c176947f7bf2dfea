package app.weather

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.weather.api.WeatherCallApi
import di.modules.NetworkModule
import errors.UnauthorizedException
import okhttp3.HttpUrl
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.weather.WeatherServer

/** The weather call against the stand-in server, through the same factories AppComponents uses. */
@RunWith(RobolectricTestRunner::class)
class WeatherCallApiTest {
    private lateinit var server: WeatherServer
    private val sent = mutableListOf<HttpUrl>()
    private val answers = mutableListOf<String>()
    private val standIn = listOf("weather.base.url", "weather.api.key").associateWith { System.getProperty(it) }

    @Before
    fun startServer() {
        server = WeatherServer.start(0, "test-key")
        System.setProperty("weather.base.url", server.baseUrl())
    }

    @After
    fun stopServer() {
        server.stop()
        standIn.forEach { (key, value) -> System.setProperty(key, value) } // the stand-in the other tests share
    }

    private fun api(key: String): WeatherCallApi {
        System.setProperty("weather.api.key", key)
        val context = ApplicationProvider.getApplicationContext<Context>()
        // The app's client; the last interceptor only notes each request as sent and its answer.
        val client = NetworkModule.provideHttpClient(context).newBuilder().addNetworkInterceptor { chain ->
            sent += chain.request().url
            chain.proceed(chain.request()).also { answers += it.peekBody(Long.MAX_VALUE).string() }
        }.build()
        val builder = NetworkModule.provideRetrofit(client)
        return WeatherCallApi(NetworkModule.provideWeatherApi(builder))
    }

    @Test
    fun requestCarriesPositionAndKeyAndTheAnswerBecomesTheStampsWeather() {
        val api = api("test-key")
        val place = callWithMainLooper { api.searchGeoPosition("51.5,-0.12") }
        val weather = callWithMainLooper { api.getCurrentForecast(place.Key!!) }

        assertEquals(listOf("/locations/v1/cities/geoposition/search", "/currentconditions/v1/${place.Key}"), sent.map { it.encodedPath })
        assertEquals("51.5,-0.12", sent[0].queryParameter("q"))
        assertEquals("true", sent[1].queryParameter("details"))
        assertEquals(listOf("test-key", "test-key"), sent.map { it.queryParameter("apikey") })
        // The stamp's weather is the answer's first entry, in metric units.
        val answer = JSONArray(answers[1]).getJSONObject(0)
        fun metric(name: String) = answer.getJSONObject(name).getJSONObject("Metric")
        assertEquals(answer.getString("WeatherText"), weather.weatherText)
        assertEquals(answer.getInt("RelativeHumidity"), weather.humidity)
        assertEquals(metric("Temperature").getDouble("Value").toFloat(), weather.temperature, 0f)
        assertEquals(metric("RealFeelTemperature").getDouble("Value").toFloat(), weather.feelsLike, 0f)
        assertEquals(metric("Visibility").getString("Unit"), weather.visibility.unit)
        assertEquals(metric("Pressure").getDouble("Value").toFloat(), weather.pressure.value, 0f)
    }

    @Test
    fun wrongKeyIsRefused() {
        val api = api("wrong-key")
        // The server's 401 reaches the caller as such, from either call.
        assertThrows(UnauthorizedException::class.java) { callWithMainLooper { api.searchGeoPosition("51.5,-0.12") } }
        assertThrows(UnauthorizedException::class.java) { callWithMainLooper { api.getCurrentForecast("328328") } }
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
