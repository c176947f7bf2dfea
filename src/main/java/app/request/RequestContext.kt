package app.request

import android.content.Context
import android.graphics.Bitmap
import android.graphics.ColorSpace
import app.size.Size2
import coil.request.CachePolicy
import coil.size.Scale

/** The options a request runs with once its size is known. */
data class RequestContext(
    val context: Context,
    val config: Bitmap.Config,
    val colorSpace: ColorSpace?,
    val size: Size2,
    val scale: Scale,
    val allowInexactSize: Boolean,
    val allowRgb565: Boolean,
    val allowConversionToBitmap: Boolean,
    val diskCacheKey: String?,
    val tags: Tags,
    val parameters: Parameters,
    val memoryCachePolicy: CachePolicy,
    val diskCachePolicy: CachePolicy,
    val networkCachePolicy: CachePolicy,
    val cachePolicy: CachePolicy,
)
