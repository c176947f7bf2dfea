package app.request

import android.graphics.drawable.Drawable

/** The outcome of an [ImageRequest]. */
abstract class ImageResult {
    abstract val drawable: Drawable?
    abstract val request: ImageRequest
}

class ErrorResult(
    override val drawable: Drawable?,
    override val request: ImageRequest,
    val throwable: Throwable,
) : ImageResult()

/** A request that could not load its image. */
class ImageLoadException(message: String) : RuntimeException(message)
