package address.view

import android.location.Address
import app.location.ManualAddressRepository
import app.media.util.GeoUtils
import com.elrino.gpscamera.Device
import com.elrino.gpscamera.R
import com.elrino.gpscamera.app.App
import di.modules.DatabaseModule
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stamp.StampTemplate

/** Home → Edit GPS: a place picked on the map, edited and saved to the address table, then chosen: the camera's stamp shows it instead of GPS. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp-xhdpi")
class EditGpsTest {
    private val zone = TimeZone.getDefault()

    @After
    fun tearDown() {
        ManualAddressRepository.save(null)
        TimeZone.setDefault(zone)
    }

    @Test
    fun placePickedOnTheMapIsSavedAndReplacesGpsInTheStamp() {
        // West of Greenwich the date picker's UTC midnight falls on the previous local day.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"))
        App.instance.settingsRepository.setTemplate(StampTemplate.Template1.name)
        val device = Device().start(onboarded = true)
        device.steps("grant all; geocode Champ de Mars, 75007 Paris; location 48.8584,2.2945,35; wait 3000; tap Edit GPS; wait 1000; tap Add place; wait 1000")
        assertEquals(R.id.edit_location_fragment, device.destination())

        // The place tapped on the map, as the geocoder names it.
        shadowOf(GeoUtils.geocoder).setFromLocation(listOf(Address(Locale.UK).apply {
            featureName = "Trafalgar Square"; setAddressLine(0, "Trafalgar Square, London WC2N 5DN, UK")
            subAdminArea = "Westminster"; latitude = 51.508; longitude = -0.128
        }))
        device.steps("tap 300,400; wait 1000; type Trafalgar Square=Nelson's Column; type Westminster=City of Westminster")
        // Its date and time: the 15th, 3:30 PM.
        device.steps("tap Calendar; wait 500")
        device.tap(" 15, ")  // the day cell reads e.g. "Monday, December 15, 1969"
        // The hour, then (opened again, so the dial's own switch to minutes after an hour is picked can't race the tap) the minutes.
        device.steps("tap OK; wait 500; tap Clock; wait 500; tap PM; tap 3 o'clock; tap OK; wait 500; tap Clock; wait 500; tap Select minutes; wait 1000; tap 30 minutes; tap OK; wait 500; tap Confirm")
        // Saved: back on the list (Add place), which the table (read on the database's own threads) fills.
        repeat(100) { if (!device.shows("Add place") || !device.shows("Nelson's Column")) device.idle(100) }

        val db = DatabaseModule.provideImageDatabase(App.instance)
        val place = runBlocking { db.addressDao.observeAddresses().first() }.single()
        db.close()
        assertEquals(listOf("Nelson's Column", "Trafalgar Square, London WC2N 5DN, UK", "City of Westminster"), listOf(place.title, place.addressLine, place.addressSubAdmin))
        val picked = Calendar.getInstance().apply {
            // today as the app sees it: its android.icu calendar runs on Robolectric's clock
            timeInMillis = android.icu.util.Calendar.getInstance().timeInMillis
            set(Calendar.DAY_OF_MONTH, 15); set(Calendar.HOUR_OF_DAY, 15); set(Calendar.MINUTE, 30); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
        }
        assertEquals(picked.timeInMillis, place.timeStamp)

        // Chosen and confirmed: back home, the device still at Champ de Mars; the camera's stamp shows the chosen place.
        device.steps("tap Nelson's Column; tap Confirm; wait 1000; location 48.8584,2.2945,35; wait 1000; tap Camera; wait 2000")
        assertTrue(device.shows("Nelson's Column") && device.shows("Trafalgar Square, London WC2N 5DN, UK"))
        assertFalse(device.shows("Champ de Mars"))
    }
}
