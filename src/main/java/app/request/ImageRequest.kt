/*
 * Holds the options for one image load, all fixed at construction, with defaults of ARGB_8888,
 * hardware allowed, automatic precision, fit scale and every cache policy enabled. Its one piece
 * of mutable state is the hardware flag, which only moves from false to true.
 */
package app.request

import android.content.Context
import android.graphics.Bitmap
import android.graphics.ColorSpace
import android.graphics.drawable.Drawable
import androidx.lifecycle.Lifecycle
import coil.request.CachePolicy
import coil.size.Precision
import coil.size.Scale
import coil.transform.Transformation

/** What to load and how; [RequestResolver] turns it into a [RequestContext]. */
class ImageRequest(
    val context: Context,
    val lifecycle: Lifecycle,
    val config: Bitmap.Config = Bitmap.Config.ARGB_8888,
    val colorSpace: ColorSpace? = null,
    val transformations: List<Transformation> = emptyList(),
    val errorDrawable: Drawable? = null,
    val fallbackDrawable: Drawable? = null,
    val allowHardware: Boolean = true,
    val allowRgb565: Boolean = false,
    val allowConversionToBitmap: Boolean = true,
    val precision: Precision = Precision.AUTOMATIC,
    val preferredScale: Scale = Scale.FIT,
    val diskCacheKey: String? = null,
    val tags: Tags = Tags.EMPTY,
    val parameters: Parameters = Parameters.EMPTY,
    val memoryCachePolicy: CachePolicy = CachePolicy.ENABLED,
    val diskCachePolicy: CachePolicy = CachePolicy.ENABLED,
    val networkCachePolicy: CachePolicy = CachePolicy.ENABLED,
    val cachePolicy: CachePolicy = CachePolicy.ENABLED,
) {
    /** True once a hardware config was let through for this request. */
    var isHardwareUsed = false
        /**
         * The private setter makes markHardwareUsed the only way to set it, and nothing here sets
         * it back.
         */
        private set

    fun markHardwareUsed() {
        isHardwareUsed = true
    }
}
