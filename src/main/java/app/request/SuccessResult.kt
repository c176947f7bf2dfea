package app.request

import android.graphics.drawable.Drawable
import coil.decode.DataSource
import coil.memory.MemoryCache

/** The result of a successfully executed image request. */
class SuccessResult(
	/** The [Drawable] of this result. */
    override val drawable: Drawable,

	/**
	 * The request that initiated this result.
	 */
    override val request: ImageRequest,

	/**
	 * The data source that the drawable was loaded from.
	 */
	val dataSource: DataSource,

	/**
	 * The key used to cache the [drawable] in the [MemoryCache].
	 */
    val memoryCacheKey: MemoryCache.Key?,

	/**
	 * The key used to cache the [drawable] on disk.
	 */
    val diskCacheKey: String?,

    val isFromCache: Boolean,

	val isPreloaded: Boolean

) : ImageResult()
{

    /**
     * Every constructor field takes part, drawable included, so two results for the same request
     * are unequal when their drawables are not equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is SuccessResult &&
            drawable == other.drawable &&
            request == other.request &&
            dataSource == other.dataSource &&
            memoryCacheKey == other.memoryCacheKey &&
            diskCacheKey == other.diskCacheKey &&
            isFromCache == other.isFromCache &&
            isPreloaded == other.isPreloaded
    }

    override fun hashCode(): Int {
        // Folds the same seven fields as equals, in the same order, with 31 as multiplier; a null
        // cache key adds 0. A field added to one method must be added to the other.
        var result = drawable.hashCode()
        result = 31 * result + request.hashCode()
        result = 31 * result + dataSource.hashCode()
        result = 31 * result + (memoryCacheKey?.hashCode() ?: 0)
        result = 31 * result + (diskCacheKey?.hashCode() ?: 0)
        result = 31 * result + isFromCache.hashCode()
        result = 31 * result + isPreloaded.hashCode()
        return result
    }
}
