package app.media.util

import org.opencv.core.Mat
import org.opencv.core.Rect

object MatUtils {
    /** The centred part of the frame whose width over height is aspect; aspect 1 on 1440x1080 keeps 1080x1080. */
    fun cropToAspectRatio(source: Mat, aspect: Float): Mat {
        val width = source.cols()
        val height = source.rows()
        return if (width.toFloat() / height > aspect) {
            val cropWidth = (height * aspect).toInt()
            Mat(source, Rect((width - cropWidth) / 2, 0, cropWidth, height))
        } else {
            val cropHeight = (width / aspect).toInt()
            Mat(source, Rect(0, (height - cropHeight) / 2, width, cropHeight))
        }
    }
}
