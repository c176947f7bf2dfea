package app.camera

import android.Manifest
import android.graphics.BitmapFactory
import android.graphics.Color
import android.location.Address
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Environment
import android.os.SystemClock
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import app.checkin.RegisterComponentActivity
import org.junit.rules.RuleChain
import androidx.compose.ui.unit.dp
import app.camera.modes.AspectRatio
import app.checkin.renderCheckInTemplate
import app.ixneren.ImageStorage
import app.location.LocationTracker
import app.media.LocationRepository
import app.media.WeatherRepository
import app.media.util.GeoUtils
import app.model.TemplateStyle
import app.weather.api.WeatherCallApi
import app.weather.runMainLooperUntil
import com.elrino.gpscamera.capturable.CaptureController
import com.elrino.gpscamera.capturable.capturable
import com.elrino.gpscamera.capturable.rememberCaptureController
import di.modules.NetworkModule
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stamp.StampTemplate
import stub.weather.WeatherServer
import java.io.File
import java.util.Locale

/** A photo taken through CameraViewModel: the stamp drawn on it, the JPEG under the file-name setting, its row. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CameraCaptureTest {
    private val compose = createAndroidComposeRule<ComponentActivity>()
    @get:Rule val rules: RuleChain = RuleChain.outerRule(RegisterComponentActivity()).around(compose)
    private val server = WeatherServer.start(0, "test-key")

    @After
    fun stopServer() {
        server.stop()
        System.clearProperty("weather.base.url")
        System.clearProperty("weather.api.key")
    }

    @Test
    fun captureLeavesStampedJpegAndRow() {
        val rig = CameraRig()
        // File names from the address and the coordinates.
        rig.settings.setConfig("false,true,true")
        ImageStorage.syncSettings(rig.settings)
        rig.viewModel.setAspectRatio(AspectRatio.Ratio4x3)
        locateAtTrafalgarSquare(rig)

        // The chosen stamp, drawn by Compose and taken as a bitmap as the camera screen does.
        var controller: CaptureController? = null
        compose.setContent {
            controller = rememberCaptureController()
            Box(Modifier.capturable(controller!!)) {
                renderCheckInTemplate(
                    Modifier.padding(16.dp), StampTemplate.Template1, TemplateStyle(),
                    LocationTracker.address.value!!, null, null, LocationTracker.altitude, "Site visit",
                )
            }
        }
        compose.waitForIdle()
        // Robolectric draws no frames by itself: draw the screen once so the stamp's layer is recorded.
        compose.runOnUiThread {
            val decor = compose.activity.window.decorView
            decor.draw(android.graphics.Canvas(android.graphics.Bitmap.createBitmap(decor.width, decor.height, android.graphics.Bitmap.Config.ARGB_8888)))
        }
        val stamp = runBlocking { controller!!.captureAsync().await() }.asAndroidBitmap()
        assertTrue(stamp.width > 100)

        val frameColour = Color.rgb(96, 125, 139)
        val media = rig.capture(CameraRig.frame(1440, 1080, frameColour, frameColour, 90), stamp)

        val file = File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
            "GPSCamera/Trafalgar_Square_London_WC2N_5DN_UK_51.508_-0.128.jpg",
        )
        assertEquals(Uri.fromFile(file), media.uri)
        val jpeg = file.readBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size) }
        assertEquals(1080 to 1440, jpeg.width to jpeg.height)
        // The frame shows at the top; the stamp covers the bottom.
        assertEquals(frameColour, jpeg.getPixel(540, 100), 6)
        val stampRows = (1440 - 1080 * stamp.height / stamp.width until 1440).count { y -> !close(frameColour, jpeg.getPixel(540, y)) }
        assertTrue("stamp rows: $stampRows", stampRows > 20)

        runMainLooperUntil { runBlocking { rig.images.observeImages().first() }.isNotEmpty() }
        val row = runBlocking { rig.images.observeImages().first() }.single()
        assertEquals(Uri.fromFile(file), row.imageUri)
        assertEquals("Trafalgar Square, London WC2N 5DN, UK", row.addressLine)
        println("captured ${file.path} (${file.length()} bytes), row $row")
        rig.imageDb.close()
    }

    private fun assertEquals(expected: Int, actual: Int, tolerance: Int) =
        assertTrue("%08x vs %08x".format(expected, actual), close(expected, actual, tolerance))

    private fun close(a: Int, b: Int, tolerance: Int = 12) =
        Math.abs(Color.red(a) - Color.red(b)) <= tolerance && Math.abs(Color.green(a) - Color.green(b)) <= tolerance &&
            Math.abs(Color.blue(a) - Color.blue(b)) <= tolerance

    private fun locateAtTrafalgarSquare(rig: CameraRig) {
        System.setProperty("weather.base.url", server.baseUrl())
        System.setProperty("weather.api.key", "test-key")
        shadowOf(rig.app.applicationContext as android.app.Application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(GeoUtils.geocoder).setFromLocation(listOf(Address(Locale.UK).apply {
            featureName = "Trafalgar Square"
            setAddressLine(0, "Trafalgar Square, London WC2N 5DN, UK")
            latitude = 51.508
            longitude = -0.128
        }))
        val client = NetworkModule.provideHttpClient(rig.app.applicationContext)
        val api = NetworkModule.provideWeatherApi(
            NetworkModule.provideRetrofit(client))
        LocationTracker.start(
            LocationRepository(app.ixneren.LocationTracker(rig.app.applicationContext)),
            WeatherRepository(WeatherCallApi(api)),
        )
        shadowOf(rig.app.getSystemService(LocationManager::class.java)).simulateLocation(
            Location(LocationManager.GPS_PROVIDER).apply {
                latitude = 51.508
                longitude = -0.128
                altitude = 35.0
                accuracy = 5f
                time = System.currentTimeMillis()
                elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
            })
        runMainLooperUntil { LocationTracker.address.value != null }
    }
}
