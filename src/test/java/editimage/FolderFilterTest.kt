package editimage

import android.app.Application
import android.content.ContentValues
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore.Images.Media
import androidx.test.core.app.ApplicationProvider
import app.media.MediaStoreImageSource
import app.model.PhotoFolder
import di.modules.DatabaseModule
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The picker's folder chips: All, Camera and Screenshots query the image store, Download lists the Downloads folder. */
@RunWith(RobolectricTestRunner::class)
class FolderFilterTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    private fun insert(name: String, path: String, modified: Long): Uri = app.contentResolver.insert(
        Media.getContentUri("external"),
        ContentValues().apply {
            put(Media.DISPLAY_NAME, name); put(Media.RELATIVE_PATH, path); put(Media.DATE_MODIFIED, modified)
            put(Media.DATE_TAKEN, modified * 1000); put(Media.SIZE, 1000); put(Media.WIDTH, 40); put(Media.HEIGHT, 30)
        },
    )!!

    @Test
    fun eachFolderPicksItsImages() {
        FakeMediaStore.install()
        val camera = insert("camera.jpg", "DCIM/Camera/", 300)
        val screenshot = insert("screenshot.png", "Pictures/Screenshots/", 200)
        val other = insert("chat.jpg", "Pictures/Chat/", 100)
        val downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        val files = listOf("a.jpg", "GPSCamera/b.jpg", "c.png", "x/y/deep.jpg").map { File(downloads, it) }
        files.forEach { it.parentFile!!.mkdirs(); it.writeBytes(byteArrayOf(1)) }

        val db = DatabaseModule.provideImageDatabase(app)
        val source = MediaStoreImageSource(db)
        fun uris(folder: PhotoFolder) = source.getImages(app, folder).map { it.uri }
        assertEquals(listOf(camera, screenshot, other), uris(PhotoFolder.All))
        assertEquals(listOf(camera), uris(PhotoFolder.Camera))
        assertEquals(listOf(screenshot), uris(PhotoFolder.Screenshots))
        assertEquals(setOf(Uri.fromFile(files[0]), Uri.fromFile(files[1])), uris(PhotoFolder.Download).toSet())
        db.close()
    }
}
