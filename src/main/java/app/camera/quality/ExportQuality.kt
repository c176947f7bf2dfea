package app.camera.quality

import androidx.annotation.DrawableRes
import com.elrino.gpscamera.R

/** The exported video's size: targetSize is the longer side in pixels. */
enum class ExportQuality(val targetSize: Int, @DrawableRes val iconRes: Int) {
    Quality720P(1280, R.drawable.quality_720p),
    Quality1080P(1920, R.drawable.quality_1080p);

    fun next(): ExportQuality = entries[(ordinal + 1) % entries.size]
}
