package editimage

import android.Manifest
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.location.Address
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Environment
import android.os.SystemClock
import androidx.activity.ComponentActivity
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipe
import androidx.test.core.app.ApplicationProvider
import app.checkin.RegisterComponentActivity
import app.imagecrop.ImageCropScreen
import app.ixneren.ImageStorage
import app.location.LocationTracker
import app.media.LocationRepository
import app.media.MediaStoreImageSource
import app.media.SettingsRepository
import app.media.TemplateRepository
import app.media.WeatherRepository
import app.media.util.GeoUtils
import app.ixneren.LocationTracker as DeviceLocation
import app.model.TemplateStyle
import app.preview.PreviewViewModel
import app.settings.AppSettings
import app.weather.api.WeatherCallApi
import app.weather.runMainLooperUntil
import com.elrino.gpscamera.app.App
import di.modules.DatabaseModule
import di.modules.NetworkModule
import editor.ImageEditContent
import java.io.File
import java.util.Locale
import kotlin.math.min
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.rules.RuleChain
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stamp.StampTemplate
import stub.weather.WeatherServer

/** Pick → flip → crop (dragging the crop corner) → save: the stamped, cropped JPEG in Downloads/GPSCamera and its row. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp-xhdpi")
class EditImageFlowTest {
    private val compose = createAndroidComposeRule<ComponentActivity>()
    @get:Rule val rules: RuleChain = RuleChain.outerRule(RegisterComponentActivity()).around(compose)
    private val red = Color.rgb(229, 57, 53)
    private val blue = Color.rgb(30, 136, 229)

    @Test
    fun pickedImageFlippedAndCroppedIsSavedWithStampAndRow() {
        val app = ApplicationProvider.getApplicationContext<App>()
        val db = DatabaseModule.provideImageDatabase(app)
        val images = MediaStoreImageSource(db)
        val vm = PreviewViewModel(app, images, SettingsRepository(AppSettings(app)), TemplateRepository(DatabaseModule.provideTemplateDatabase(app)))
        // The editor shows the stored template; the settings store outlives earlier tests. This test's stamp is Template1.
        SettingsRepository(AppSettings(app)).setTemplate(StampTemplate.Template1.name)
        val server = WeatherServer.start(0, "test-key")
        locate(app, server)

        // The picked image: 400x300, red on the left, blue on the right.
        val picked = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/picked.jpg")
        picked.parentFile!!.mkdirs()
        Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).apply {
            for (x in 0 until 400) for (y in 0 until 300) setPixel(x, y, if (x < 200) red else blue)
        }.let { b -> picked.outputStream().use { b.compress(Bitmap.CompressFormat.JPEG, 95, it) } }
        vm.updateBitmap(ImageStorage.loadRotatedBitmap(Uri.fromFile(picked)))

        var screen by mutableStateOf("edit")
        compose.setContent {
            val bitmap by vm.bitmap.collectAsState()
            if (screen == "crop") {
                ImageCropScreen(bitmap!!, onBackClick = {}, onSaveClick = { vm.updateBitmap(it); screen = "edit" })
            } else {
                ImageEditContent(
                    bitmap, null, LocationTracker.address.value, null, listOf(TemplateStyle(StampTemplate.Template1)), 35.0, "Site visit",
                    bitmapSave = { vm.updateBitmap(it); vm.saveWithLocation(app) },
                    onBack = {}, onCrop = { screen = "crop" }, onRotate = {}, onFlip = { vm.clearBitmap() }, "", onEditItemSelected = {},
                )
            }
        }
        compose.onNodeWithText("Flip").performClick()
        runMainLooperUntil { close(blue, vm.bitmap.value!!.getPixel(10, 150)) }

        // Crop: drag the top-left corner a quarter of the image in.
        compose.onNodeWithText("Crop").performClick()
        compose.waitForIdle()
        val back = compose.onAllNodes(hasClickAction()).onFirst().fetchSemanticsNode().boundsInRoot
        val button = compose.onNodeWithText("Save").fetchSemanticsNode().boundsInRoot
        val dp = app.resources.displayMetrics.density
        val top = back.bottom + 8 * dp
        val height = button.top - 16 * dp - top
        val width = compose.onRoot().fetchSemanticsNode().size.width.toFloat()
        val scale = min(width / 400, height / 300)
        val corner = Offset((width - 400 * scale) / 2, top + (height - 300 * scale) / 2)
        compose.onRoot().performTouchInput { swipe(corner + Offset(2f, 2f), corner + Offset(100 * scale, 75 * scale), 500) }
        compose.onNodeWithText("Save").performClick()
        compose.waitForIdle()
        val cropped = vm.bitmap.value!!
        assertTrue("cropped ${cropped.width}x${cropped.height}", cropped.width in 280..320 && cropped.height in 210..240)

        // Save on the editor: the image with its stamp is taken as last drawn, and stored.
        compose.activity.window.decorView.let { it.draw(Canvas(Bitmap.createBitmap(it.width, it.height, Bitmap.Config.ARGB_8888))) }
        compose.onNodeWithText("Save").performClick()
        runMainLooperUntil { vm.uri != null }
        val file = File(vm.uri!!.path!!)
        assertEquals(File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "GPSCamera"), file.parentFile)
        val jpeg = file.inputStream().use { BitmapFactory.decodeStream(it) }
        assertEquals(cropped.width / cropped.height.toFloat(), jpeg.width / jpeg.height.toFloat(), 0.02f)
        // Flipped, then cut: about a third blue on the left, red on the right; the stamp covers the bottom.
        val blueColumns = (0 until jpeg.width).count { close(blue, jpeg.getPixel(it, jpeg.height / 4)) }
        assertEquals(1 / 3f, blueColumns / jpeg.width.toFloat(), 0.05f)
        assertTrue(close(red, jpeg.getPixel(jpeg.width * 4 / 5, jpeg.height / 4)))
        val stampRows = (jpeg.height / 2 until jpeg.height).count { !close(red, jpeg.getPixel(jpeg.width * 4 / 5, it)) }
        assertTrue("stamp rows: $stampRows", stampRows > jpeg.height / 10)

        runMainLooperUntil { runBlocking { images.observeImages().first() }.isNotEmpty() }
        val row = runBlocking { images.observeImages().first() }.single()
        assertEquals(vm.uri, row.imageUri)
        assertEquals("Trafalgar Square, London WC2N 5DN, UK", row.addressLine)
        println("edit image: saved ${file.path} ${jpeg.width}x${jpeg.height}, row $row")
        server.stop()
        db.close()
    }

    private fun close(a: Int, b: Int) =
        Math.abs(Color.red(a) - Color.red(b)) <= 24 && Math.abs(Color.green(a) - Color.green(b)) <= 24 && Math.abs(Color.blue(a) - Color.blue(b)) <= 24

    /** The device at Trafalgar Square, geocoded, with the weather stand-in answering. */
    private fun locate(app: App, server: WeatherServer) {
        System.setProperty("weather.base.url", server.baseUrl())
        System.setProperty("weather.api.key", "test-key")
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(GeoUtils.geocoder).setFromLocation(listOf(Address(Locale.UK).apply {
            setAddressLine(0, "Trafalgar Square, London WC2N 5DN, UK"); latitude = 51.508; longitude = -0.128
        }))
        val api = NetworkModule.provideWeatherApi(
            NetworkModule.provideRetrofit(NetworkModule.provideHttpClient(app)))
        LocationTracker.start(LocationRepository(DeviceLocation(app)), WeatherRepository(WeatherCallApi(api)))
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 51.508; longitude = -0.128; altitude = 35.0; accuracy = 5f
            time = System.currentTimeMillis(); elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        })
        runMainLooperUntil { LocationTracker.address.value != null }
    }
}
