package editimage

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Environment
import androidx.compose.ui.semantics.SemanticsActions
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import app.preview.PreviewViewModel
import com.elrino.gpscamera.Device
import com.elrino.gpscamera.R
import com.elrino.gpscamera.app.App
import di.modules.DatabaseModule
import java.io.File
import kotlin.math.abs
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stamp.StampTemplate

/** Home → Edit image: pick a picture by folder, flip, crop, save; the stamped JPEG in Download/GPSCamera, its row, and the Collection shows it. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp-xhdpi")
class EditImageFlowTest {
    private val device = Device()

    @Test
    fun pickedPictureIsStampedFlippedCroppedAndSaved() {
        App.instance.settingsRepository.setTemplate(StampTemplate.Template1.name)
        device.start(onboarded = true).steps("grant all; geocode Champ de Mars, 75007 Paris; location 48.8584,2.2945,35; " +
            "picture src/test/pictures/house.jpg Camera; picture src/test/pictures/field.jpg Download; " +
            "picture src/test/pictures/field.jpg Screenshots; wait 3000; tap Edit image; wait 1000")

        // The picker: every picture under All, each under its own folder.
        val shown = listOf("All", "Camera", "Screenshots", "Download").associateWith { device.steps("tap $it"); tiles().size }
        assertEquals(mapOf("All" to 3, "Camera" to 1, "Screenshots" to 1, "Download" to 1), shown)
        device.steps("tap Camera; tap ${tiles().single()}; wait 1000")
        assertTrue(device.shows("Champ de Mars, 75007 Paris"))

        // Flip, then crop: the crop rectangle's top-right corner (the picture fills the width) dragged in.
        device.steps("tap Flip; wait 1000; tap Crop; wait 1000; drag 719,509 539,644; tap Save; wait 1000")
        val picture = edited()
        val house = BitmapFactory.decodeFile("src/test/pictures/house.jpg")
        assertTrue("cropped to ${picture.width}x${picture.height}", picture.width < house.width * 0.9 && picture.height < house.height * 0.9)
        // Save takes the image with its stamp as last drawn, and goes on to the preview.
        device.steps("tap Save")
        repeat(1000) { if (device.destination() != R.id.edit_image_preview_fragment) device.idle(100) }
        assertEquals(R.id.edit_image_preview_fragment, device.destination())

        val saved = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "GPSCamera").listFiles()!!.single()
        val jpeg = BitmapFactory.decodeFile(saved.path)
        // The saved pixels against the picture flipped and cut to its bottom-left part (the flipped sun is in it):
        // the same above the stamp, not where the stamp lies (the bottom half).
        fun same(from: Float, to: Float) = ((jpeg.height * from).toInt() until (jpeg.height * to).toInt()).map { y ->
            (0 until jpeg.width).count { x ->
                close(jpeg.getPixel(x, y), house.getPixel(house.width - 1 - x * picture.width / jpeg.width, house.height - picture.height + y * picture.height / jpeg.height))
            } / jpeg.width.toFloat()
        }.average()
        assertTrue(same(0f, 0.3f) > 0.95)
        assertTrue(same(0.6f, 0.9f) < 0.2)

        val db = DatabaseModule.provideImageDatabase(App.instance)
        val row = runBlocking { db.imageDao.observeImages().first() }.single()
        db.close()
        assertEquals(listOf(Uri.fromFile(saved).toString(), "Champ de Mars, 75007 Paris"), listOf(row.imageUri.toString(), row.addressLine))
        // The preview's Home button (top right), then the Collection: the photo's place on its map.
        device.steps("wait 1000; tap 660,44; wait 1000; tap Collection; wait 2000")
        assertTrue(device.shows("1 Champ de Mars, 75007 Paris"))
    }

    /** The picture as the editor holds it: the edit graph's view model, on the back stack. */
    private fun edited(): Bitmap {
        val entry = device.activity().findNavController(R.id.nav_host_fragment).getBackStackEntry(R.id.editImageNavGraph)
        return ViewModelProvider(entry)[PreviewViewModel::class.java].bitmap.value!!
    }

    /** The picker's pictures (clickable, with no text, below the folder chips), as `X,Y` to tap. */
    private fun tiles(): List<String> {
        val chips = device.nodes().first { device.label(it) == "All" }.boundsInWindow.bottom
        return device.nodes().filter { SemanticsActions.OnClick in it.config && device.label(it).isEmpty() && it.boundsInWindow.top > chips }
            .map { "${it.boundsInWindow.center.x.toInt()},${it.boundsInWindow.center.y.toInt()}" }
    }

    private fun close(a: Int, b: Int) =
        abs(Color.red(a) - Color.red(b)) <= 24 && abs(Color.green(a) - Color.green(b)) <= 24 && abs(Color.blue(a) - Color.blue(b)) <= 24
}
