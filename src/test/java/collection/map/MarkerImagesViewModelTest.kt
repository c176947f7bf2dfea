package collection.map

import android.app.Application
import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.capture.CaptureMedia
import app.ixneren.ImageStorage
import app.ixneren.LocationTracker
import app.media.MediaStoreImageSource
import app.model.LocatedImage
import di.modules.DatabaseModule
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Delete on the collection's preview removes the photo's file and its row. */
@RunWith(RobolectricTestRunner::class)
class MarkerImagesViewModelTest {
    @Test
    fun deleteRemovesFileAndRow() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val db = DatabaseModule.provideImageDatabase(app)
        val source = MediaStoreImageSource(db)
        val file = ImageStorage.getFileNamed("collection_delete.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        source.updateImage(LocatedImage(latitude = 48.8584, longitude = 2.2945, imageUri = Uri.fromFile(file)))
        val viewModel = MarkerImagesViewModel(source, LocationTracker(app))
        repeat(200) { if (viewModel.loading.value) Thread.sleep(10) }
        assertEquals(1, viewModel.existingImages.value.size)

        var deleted = false
        viewModel.setSelectedImage(CaptureMedia.Image(Uri.fromFile(file)))
        viewModel.saveSelectedImage(onSuccess = { deleted = true }, onFailure = { throw it })
        repeat(200) { if (source.observeImages().first().isNotEmpty()) Thread.sleep(10) }
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(deleted)
        assertFalse(file.exists())
        assertEquals(emptyList<LocatedImage>(), source.observeImages().first())
        db.close()
    }
}
