/*
 * Drives the app through the Device helper to take a photo, then checks the saved JPEG, its media
 * row and the result screen's share, full-screen and delete actions. A second test checks that
 * ImageStorage.loadLastImage returns the most recently modified file in the folder. The capture
 * test samples the stamp badge's colour from the camera screen and counts matching pixels in the
 * JPEG's rows to find where the stamp lies. Saved images are read through the app's own
 * MediaStoreImageSource, which is pulled by reflection from the generated component.
 */
package app.camera

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Environment
import androidx.compose.ui.semantics.SemanticsActions
import androidx.navigation.findNavController
import app.ixneren.ImageStorage
import app.media.MediaStoreImageSource
import com.elrino.gpscamera.Device
import com.elrino.gpscamera.R
import com.elrino.gpscamera.app.App
import dagger.internal.Provider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * A photo taken with the camera screen's capture button, from MainActivity: the JPEG with the chosen
 * stamp in Downloads/GPSCamera, named by the file-name settings, its row, and the result screen's share,
 * full screen and delete.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp-xhdpi")
class CameraCaptureTest {
    @Test
    fun captureLeavesStampedJpegAndRowThatTheResultScreenSharesShowsAndDeletes() {
        val settings = App.instance.settingsRepository
        settings.setFileName("false,true,true") // file names: address and coordinates
        settings.setTemplate("Template2") // a stamp with a check-in picture, unlike the default one
        val device = Device().start(onboarded = true)
        device.steps("grant all; geocode Trafalgar Square, London WC2N 5DN, UK; location 51.508,-0.128,35; wait 3000; tap Camera")
        device.waitFor("Check in image")
        val screen = device.screen()
        // Centre of the badge in window pixels. Its colour is sampled from a screenshot and later
        // searched for in the JPEG.
        val badge = device.nodes().first { device.label(it) == "Check in image" }.boundsInWindow.center
        val badgeColour = screen.getPixel(badge.x.toInt(), badge.y.toInt())

        device.tapCapture()
        device.until { images().isNotEmpty() }
        // The expected name joins the address and coordinates with underscores, each comma and
        // space collapsing to one: "Trafalgar Square, London WC2N 5DN, UK" with 51.508,-0.128
        // gives Trafalgar_Square_London_WC2N_5DN_UK_51.508_-0.128.jpg.
        val file = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
            "GPSCamera/Trafalgar_Square_London_WC2N_5DN_UK_51.508_-0.128.jpg")
        val row = images().single()
        assertEquals(Uri.fromFile(file) to "Trafalgar Square, London WC2N 5DN, UK", row.imageUri to row.addressLine)
        val jpeg = BitmapFactory.decodeFile(file.path)
        // The camera's frame above; the stamp chosen and shown on the camera screen at the bottom.
        assertTrue(close(Color.rgb(96, 125, 139), jpeg.getPixel(jpeg.width / 2, jpeg.height / 4)))
        // Counts the pixels within the colour tolerance of the badge in the given rows, checking
        // only every second column.
        fun badgePixels(rows: IntRange) = rows.sumOf { y -> (0 until jpeg.width step 2).count { x -> close(badgeColour, jpeg.getPixel(x, y)) } }
        // No badge-coloured pixels in the top three quarters, and more than 500 in the bottom
        // quarter, place the stamp at the bottom of the photo.
        assertEquals(0, badgePixels(0 until jpeg.height * 3 / 4))
        assertTrue(badgePixels(jpeg.height * 3 / 4 until jpeg.height) > 500)

        device.play("tap Share")
        // The started intent carries the send intent in its EXTRA_INTENT extra. The send intent's
        // data must end in the JPEG's file name.
        val shared = shadowOf(App.instance).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND to file.name, shared.action to shared.data!!.lastPathSegment)
        // The full-screen button: the one control between the title and Delete/Share.
        val nodes = device.nodes()
        val title = nodes.first { device.label(it) == "Take another photo" }.boundsInWindow.bottom
        val delete = nodes.first { device.label(it) == "Delete" }.boundsInWindow.top
        // single fails if no clickable node, or more than one, has its centre between the title's
        // bottom and Delete's top.
        val full = nodes.single { SemanticsActions.OnClick in it.config && it.boundsInWindow.center.y in title..delete }.boundsInWindow.center
        device.play("tap ${full.x.toInt()},${full.y.toInt()}")
        val entry = device.activity().findNavController(R.id.nav_host_fragment).currentBackStackEntry!!
        assertEquals(R.id.image_fullscreen_fragment, entry.destination.id)
        assertEquals(Uri.fromFile(file), entry.arguments!!.getParcelable("imageUri", Uri::class.java))

        device.play("back; tap Delete; tap Delete")
        device.until { images().isEmpty() }
        assertFalse(file.exists())
        assertEquals(R.id.camera_fragment, device.destination())
    }

    @Test
    fun collectionButtonShowsTheLastSavedPhoto() {
        // Five photos saved a minute apart, in the order the folder lists them: the last listed is the last saved.
        val folder = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "GPSCamera").apply { mkdirs() }
        listOf(10, 20, 30, 40, 50).forEach { width ->
            File(folder, "Photo_$width.jpg").outputStream().use { Bitmap.createBitmap(width, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }
        // Each file gets a modification time one minute after the file listed before it, starting
        // at 1,700,000,000,000 ms. The third file therefore gets 1,700,000,120,000, and the last
        // listed file is the newest.
        val listed = folder.listFiles()!!.onEachIndexed { minute, file -> file.setLastModified(1_700_000_000_000L + minute * 60_000L) }
        assertEquals(BitmapFactory.decodeFile(listed.last().path).width, ImageStorage.loadLastImage()?.width)
    }

    private fun images() = runBlocking {
        val component = App.instance.generatedComponent()
        // Reads the private provider field from the generated component by reflection, to reach
        // the image source the app itself uses. The helper then takes the first list that source
        // emits.
        val provider = component.javaClass.getDeclaredField("mediaStoreImageSourceProvider").apply { isAccessible = true }.get(component)
        ((provider as Provider<*>).get() as MediaStoreImageSource).observeImages().first()
    }

    /**
     * Two colours match when red, green and blue each differ by at most 24. For example,
     * rgb(96,125,139) matches rgb(110,110,150) but not rgb(130,125,139).
     */
    private fun close(a: Int, b: Int) = listOf(Color::red, Color::green, Color::blue).all { Math.abs(it(a) - it(b)) <= 24 }
}
