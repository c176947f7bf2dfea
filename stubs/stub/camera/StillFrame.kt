// Stand-in for the camera device's captured frame, for when no camera is bound (the camera device
// can't give frames here): an ImageProxy over a plain bitmap, with the rotation a sensor would
// report; not a CameraX class.
package stub.camera

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.Rect
import android.media.Image
import androidx.camera.core.ImageInfo
import androidx.camera.core.ImageProxy
import androidx.camera.core.impl.TagBundle
import androidx.camera.core.impl.utils.ExifData

class StillFrame(private val bitmap: Bitmap, private val rotationDegrees: Int) : ImageProxy {
    private var cropRect = Rect(0, 0, bitmap.width, bitmap.height)
    private val info = object : ImageInfo {
        private val takenAt = System.nanoTime()
        override fun getTagBundle(): TagBundle = TagBundle.emptyBundle()
        override fun getTimestamp(): Long = takenAt
        override fun getRotationDegrees(): Int = this@StillFrame.rotationDegrees
        override fun populateExifData(exifBuilder: ExifData.Builder) {
            exifBuilder.setOrientationDegrees(this@StillFrame.rotationDegrees)
        }
    }

    override fun close() {}
    override fun getCropRect() = cropRect
    override fun setCropRect(rect: Rect?) {
        cropRect = rect ?: Rect(0, 0, bitmap.width, bitmap.height)
    }
    override fun getFormat() = ImageFormat.FLEX_RGBA_8888
    override fun getHeight() = bitmap.height
    override fun getWidth() = bitmap.width
    override fun getPlanes(): Array<ImageProxy.PlaneProxy> = emptyArray()
    override fun getImageInfo(): ImageInfo = info
    override fun getImage(): Image? = null
    override fun toBitmap(): Bitmap = bitmap

    companion object {
        /** A plain 4:3 frame as a back camera's sensor gives it, lying on its side (90 degrees). */
        fun take(): StillFrame =
            StillFrame(Bitmap.createBitmap(1440, 1080, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(96, 125, 139)) }, 90)
    }
}
