package app.capture

import android.graphics.Bitmap
import android.net.Uri

/** What the camera produced: a photo with its bitmap, or a video with its length. The uri is set once the file is stored. */
sealed class CaptureMedia {
    abstract val uri: Uri?

    data class Image(override val uri: Uri? = null, val bitmap: Bitmap? = null) : CaptureMedia()

    data class Video(override val uri: Uri? = null, val durationMs: Long = 0L) : CaptureMedia()
}
