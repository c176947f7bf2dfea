package app.media

import android.app.Application
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import app.camera.modes.MediaType
import app.model.LocatedImage
import di.modules.DatabaseModule
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A new capture stored with updateImage is a row in the image table that observeImages emits. */
@RunWith(RobolectricTestRunner::class)
class MediaStoreImageSourceTest {
    @Test
    fun photoRowIsSavedAndObserved() = runBlocking {
        val db = DatabaseModule.provideImageDatabase(ApplicationProvider.getApplicationContext<Application>())
        val source = MediaStoreImageSource(db)
        val photo = LocatedImage(
            mediaType = MediaType.Video, thumbnail = "thumb.jpg", latitude = 48.858, longitude = 2.294,
            imageUri = Uri.parse("file:///sdcard/Download/GPSCamera/eiffel.mp4"), addressLine = "Champ de Mars, Paris", countryName = "France"
        )

        source.updateImage(photo)
        val stored = source.observeImages().first()
        assertEquals(listOf(photo.copy(id = stored.single().id)), stored)

        source.deleteImage(photo.imageUri)
        assertEquals(emptyList<LocatedImage>(), source.observeImages().first())
        db.close()
    }
}
