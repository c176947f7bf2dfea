package thumbnails

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri

/** The video's first frame, or null when it can't be read. */
fun Uri.extractVideoFrame(context: Context): Bitmap? = try {
    MediaMetadataRetriever().run {
        setDataSource(context, this@extractVideoFrame)
        getFrameAtTime(0L).also { release() }
    }
} catch (e: Exception) {
    null
}
