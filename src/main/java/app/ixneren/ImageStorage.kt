/*
 * Reads and writes camera images in a GPSCamera folder under the public Downloads directory. File
 * names come from FileNameFactory using settings that syncSettings keeps current from the
 * repository's file-name flow, and the default AppSettings is used until that flow emits.
 * saveBitmap writes a JPEG to that path, asks the media scanner to index it and hands back a file
 * Uri, which deleteImage and shareImage turn back into a File through its path. loadLastImage
 * picks the newest .jpg in the folder, and loadRotatedBitmap decodes any content Uri and applies
 * its EXIF rotation.
 */
package app.ixneren

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Environment
import android.util.Log
import androidx.core.app.ShareCompat
import androidx.core.content.FileProvider
import androidx.exifinterface.media.ExifInterface
import app.media.SettingsRepository
import app.model.LocatedImage
import app.naming.FileNameFactory
import app.navigation.directions.R
import app.model.AppSettings
import com.elrino.gpscamera.app.App
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import java.io.File
import java.io.FileOutputStream

object ImageStorage {

    /**
     * Replaced as a whole from an IO coroutine each time the file-name setting emits.
     */
    private var settings = AppSettings()

    /**
     * The extension match is case-sensitive, so a name ending in ".JPG" is ignored.
     */
    private fun isJpegFile(file: File) = file.isFile && file.name.endsWith(".jpg")

    fun getImageFile(locatedImage: LocatedImage): File {
        val downloadsDir = File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
            "/GPSCamera"
        )
        // The result of mkdirs is not checked; if the folder cannot be made, the later
        // FileOutputStream throws and saveBitmap reports failure.
        if (!downloadsDir.exists()) {
            downloadsDir.mkdirs()
        }
        val fileName = FileNameFactory.buildFileName(settings, locatedImage)
        return File("${downloadsDir.absolutePath}/$fileName")
    }

    /** The file a recorded video is exported to, named like a photo but with the video extension. */
    fun createVideoFile(image: LocatedImage): File = getImageFile(image)

    /**
     * The name is used as given, with no extension or format applied.
     */
    fun getFileNamed(fileName: String): File {
        val downloadsDir = File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
            "/GPSCamera"
        )
        if (!downloadsDir.exists()) {
            downloadsDir.mkdirs()
        }
        return File("${downloadsDir.absolutePath}/$fileName")
    }

    fun deleteImage(uri: Uri, onSuccess: () -> Unit, onFailure: (Exception) -> Unit) {
        try {

            // A Uri without a path becomes an empty-path File, which does not exist, so the
            // failure callback runs.
            val file = File(uri.path ?: "")
            if (file.exists() && file.delete()) {
                onSuccess()
            } else
                onFailure(Exception("Cannot delete image"))
        } catch (e: Exception) {
            // Both failure paths pass the same message and drop the underlying exception.
            onFailure(Exception("Cannot delete image"))
        }
    }

    fun syncSettings(settingsRepository: SettingsRepository) {
        CoroutineScope(Dispatchers.IO).launch {
            settingsRepository.observeFileName().collectLatest {
                settings = FileNameFactory.parseSettings(it)
            }
        }
    }

    /**
     * Returns the most recently saved .jpg; null when the folder is missing, holds none, or it cannot be
     * decoded.
     */
    fun loadLastImage(): Bitmap? {
        // listFiles returns null when the folder is missing and maxByOrNull returns null when no
        // .jpg is found, so either case yields null.
        return File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
            "/GPSCamera"
        )
            .listFiles { file -> isJpegFile(file) }?.maxByOrNull { it.lastModified() }?.let {
                BitmapFactory.decodeFile(it.absolutePath)
            }
    }

    fun saveBitmap(
        context: Context,
        bitmap: Bitmap,
        locatedImage: LocatedImage,
        onSuccess: (Uri) -> Unit = {},
        onFailure: (Exception) -> Unit = {}
    ) {
        try {
            val imageFile = getImageFile(locatedImage)
            // Quality 100 is the maximum; use closes the stream even when compress throws.
            FileOutputStream(imageFile).use { out ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
            }

            // The scan runs asynchronously with no callback, so success is reported before
            // indexing finishes.
            MediaScannerConnection.scanFile(context, arrayOf(imageFile.path), null, null)
            Log.d("SaveBitmap", "Bitmap saved successfully: (${imageFile.path}")
            val uri = Uri.fromFile(imageFile)
            onSuccess(uri)
        } catch (e: Exception) {
            Log.e("SaveBitmap", "Error saving bitmap: ${e.message}")
            onFailure(Exception("Cannot save image"))
        }
    }

    fun shareImage(context: Context, uri: Uri) {
        try {
            if (uri.path != null) {
                // File Uris cannot be handed to other apps on newer Android, so the path is
                // converted to a content Uri; the authority must match the FileProvider declared
                // for the app.
                val uriForFile = FileProvider.getUriForFile(
                    context,
                    "com.gpscamera.geotagphoto.timestamp.location.fileprovider",
                    File(uri.path!!)
                )

                val shareIntent =
                    ShareCompat.IntentBuilder(context).setStream(uriForFile).intent
                        .setAction(Intent.ACTION_SEND).setDataAndType(uriForFile, "image/*")
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.share_image)))
            }
        } catch (e: Exception) {
            // Errors are only printed, and the caller gets no signal that sharing failed.
            e.printStackTrace() // Log the error for debugging
        }
    }

    fun loadRotatedBitmap(uri: Uri): Bitmap? {
        try {
            // If the stream cannot be opened, the block is skipped and the method falls through to
            // return null.
            App.instance.contentResolver.openInputStream(uri)?.use {
                val bitmap = BitmapFactory.decodeStream(it)
                // A second stream is opened because the first one was consumed by decoding
                return App.instance.contentResolver.openInputStream(uri)?.use { inputStream ->
                    val exif = ExifInterface(inputStream)
                    val orientation = exif.rotationDegrees

                    // Example: a photo with 90 degrees in its EXIF is turned clockwise, so a
                    // 4000×3000 bitmap becomes 3000×4000.
                    if (orientation != 0) {
                        val matrix = Matrix().apply {
                            postRotate(orientation.toFloat())
                        }
                        return Bitmap.createBitmap(
                            bitmap,
                            0,
                            0,
                            bitmap.width,
                            bitmap.height,
                            matrix,
                            false
                        )
                    }
                    // An orientation of 0 returns the decoded bitmap unchanged; a failed decode
                    // ends as null either here or through the caught exception.
                    bitmap
                }
            }
        } catch (e: Exception) {
            e.printStackTrace() // Log the error for debugging
        }
        return null
    }
}
