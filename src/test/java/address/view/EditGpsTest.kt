package address.view

import android.Manifest
import android.app.Application
import android.location.Address
import android.location.Location
import android.location.LocationManager
import android.os.SystemClock
import androidx.activity.ComponentActivity
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.checkin.RegisterComponentActivity
import app.location.LocationTracker
import app.location.ManualAddressRepository
import app.media.ImageEntityRepository
import app.media.LocationRepository
import app.media.WeatherRepository
import app.media.util.GeoUtils
import app.weather.api.WeatherCallApi
import app.weather.runMainLooperUntil
import com.elrino.gpscamera.data.database.image.ImageDatabase
import di.modules.NetworkModule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.weather.WeatherServer
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

/** The edit GPS screen as EditLocationFragment wires it: a place added on the map is stored and chosen. */
@RunWith(RobolectricTestRunner::class)
class EditGpsTest {
    private val rule = createAndroidComposeRule<ComponentActivity>()
    @get:Rule val rules: RuleChain = RuleChain.outerRule(RegisterComponentActivity()).around(rule)

    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val db = Room.inMemoryDatabaseBuilder(context, ImageDatabase::class.java).build()
    private val viewModel = AddressViewModel(ImageEntityRepository(db))
    private val stored get() = viewModel.addresses.value
    private val zone = TimeZone.getDefault()

    @After
    fun tearDown() {
        ManualAddressRepository.save(null)
        TimeZone.setDefault(zone)
        db.close()
    }

    /** The fragment's Content(), less its ads. */
    private fun showScreen() = rule.setContent {
        val addresses by viewModel.addresses.collectAsState()
        EditGpsContent(
            viewModel = viewModel,
            manualAddressList = addresses,
            onComplete = { ManualAddressRepository.save(it) },
            onManualAddressAdded = { viewModel.refreshTimestamp() },
        )
    }

    // The screen's content comes first (the Manual list's add button), then the top bar's back and confirm.
    private val buttons get() = rule.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button))
    private fun add() = buttons.onFirst().performClick()
    private fun confirm() = buttons.onLast().performClick()

    private fun waitFor(done: () -> Boolean) = rule.waitUntil(10_000) { done() }

    @Test
    fun placePickedOnTheMapAndConfirmedIsStoredAndBecomesTheTrackersAddress() {
        showScreen()
        add()
        shadowOf(GeoUtils.geocoder).setFromLocation(listOf(Address(Locale.UK).apply {
            featureName = "Trafalgar Square"
            setAddressLine(0, "Trafalgar Square, London WC2N 5DN, UK")
            adminArea = "England"
            subAdminArea = "Westminster"
            latitude = 51.508
            longitude = -0.128
        }))
        // tap the map a little up and left of its zoom buttons
        val zoom = rule.onNodeWithContentDescription("Zoom in").fetchSemanticsNode().boundsInRoot
        rule.onRoot().performTouchInput { click(Offset(zoom.left - 200f, zoom.top - 200f)) }
        rule.onNode(hasText("Trafalgar Square") and hasSetTextAction()).performTextReplacement("Nelson's Column")
        rule.waitForIdle()
        confirm()

        waitFor { stored.size == 1 }
        val place = stored.single()
        assertEquals(listOf("Nelson's Column", "Trafalgar Square, London WC2N 5DN, UK", "Westminster"),
            listOf(place.title, place.addressLine, place.addressSubAdmin))
        assertEquals(51.508, place.latitude, 0.0)
        println("stored: $place")

        rule.onNodeWithText("Nelson's Column").performClick()
        confirm()
        assertEquals(place, ManualAddressRepository.observe().value)

        // the tracker, given a device fix elsewhere, now reports the chosen place
        val server = WeatherServer.start(0, "test-key")
        try {
            System.setProperty("weather.base.url", server.baseUrl())
            System.setProperty("weather.api.key", "test-key")
            shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
            val api = NetworkModule.provideWeatherApi(
                NetworkModule.provideRetrofit(
                    NetworkModule.provideHttpClient(context)))
            LocationTracker.start(LocationRepository(app.ixneren.LocationTracker(context)), WeatherRepository(WeatherCallApi(api)))
            shadowOf(context.getSystemService(LocationManager::class.java)).simulateLocation(
                Location(LocationManager.GPS_PROVIDER).apply {
                    latitude = 48.8584
                    longitude = 2.2945
                    time = System.currentTimeMillis()
                    elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                })
            runMainLooperUntil { LocationTracker.address.value?.featureName == "Nelson's Column" }
            assertEquals("Trafalgar Square, London WC2N 5DN, UK", LocationTracker.address.value?.getAddressLine(0))
        } finally {
            server.stop()
            System.clearProperty("weather.base.url")
            System.clearProperty("weather.api.key")
        }
    }

    @Test
    fun pickedDateAndTimeAreStoredAsThatLocalTime() {
        // West of Greenwich the picker's UTC midnight falls on the previous local day.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"))
        showScreen()
        add()

        rule.onNodeWithContentDescription("Calendar").performClick()
        rule.onNode(hasText(" 15, ", substring = true)).performClick()  // the day cell reads e.g. "Monday, December 15, 1969"
        rule.onNodeWithText("OK").performClick()
        rule.onNodeWithContentDescription("Clock").performClick()
        rule.onNodeWithText("PM").performClick()
        // the dial's numbers are read out as "3 o'clock" and "30 minutes"
        rule.onNodeWithContentDescription("3 o'clock", substring = true).performClick()
        rule.waitForIdle()
        rule.onNodeWithContentDescription("Select minutes", substring = true).performClick()
        rule.onNodeWithContentDescription("30 minutes", substring = true).performClick()
        rule.onNodeWithText("OK").performClick()
        rule.waitForIdle()
        confirm()

        waitFor { stored.size == 1 }
        val expected = Calendar.getInstance().apply {
            // today as the app sees it: its android.icu calendar runs on Robolectric's clock
            timeInMillis = android.icu.util.Calendar.getInstance().timeInMillis
            set(Calendar.DAY_OF_MONTH, 15)
            set(Calendar.HOUR_OF_DAY, 15)
            set(Calendar.MINUTE, 30)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.timeInMillis
        assertEquals(expected, stored.single().timeStamp)
    }
}
