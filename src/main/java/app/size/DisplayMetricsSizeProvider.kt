package app.size

import android.content.Context

/**
 * A [SizeProvider] that uses the larger side of the current screen's `displayMetrics` as both width and height.
 */
class DisplayMetricsSizeProvider(
    private val context: Context,
) : SizeProvider {

    override suspend fun resolve(): Size2 {
        val displayMetrics = context.resources.displayMetrics
        // The larger side fills both dimensions, so the result is square; e.g. 1080x2400 gives
        // 2400x2400.
        val size = Dimension.Px(Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels))
        return Size2(size, size)
    }

    /**
     * Providers are equal when they wrap equal contexts.
     */
    override fun equals(other: Any?) =
        this === other || other is DisplayMetricsSizeProvider && context == other.context

    override fun hashCode() = context.hashCode()
}
