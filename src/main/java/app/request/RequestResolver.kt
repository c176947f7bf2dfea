/*
 * Turns an ImageRequest into the options a load runs with and builds error results. Most of the
 * logic decides whether a hardware bitmap config may be kept. That decision combines the request's
 * allowHardware flag, an engine config built once from EngineSettings, and HardwareDefaults.
 * isHardwareAllowed marks the request whenever it approves a hardware config, so createOptions can
 * mark a request as a side effect.
 */
package app.request

import android.graphics.Bitmap
import app.listener.RequestListener
import coil.ImageLoader
import app.size.Dimension
import coil.size.Scale
import app.size.Size2
import app.util.ConfigurationFormatter
import app.util.EngineConfigFactory
import app.util.EngineSettings
import app.util.HardwareDefaults
import app.util.allowInexactSize
import app.util.isEnabled
import app.util.isHardware
import coil.request.CachePolicy

internal class RequestResolver(
    private val imageLoader: ImageLoader,
    private val defaults: HardwareDefaults,
    engineSettings: EngineSettings
) {

    /**
     * Built once per resolver; engineSettings itself is not kept after construction.
     */
    private val engineConfig = EngineConfigFactory.create(engineSettings)

    private fun isConfigAllowed(request: RequestContext): Boolean {
        return !isHardware(request.config) || engineConfig.isHardwareEnabled()
    }

    /**
     * A non-hardware config passes for any size. A hardware config needs request permission, which
     * also marks the request, and a size the engine accepts.
     */
    private fun isSizeValid(request: ImageRequest, size: Size2): Boolean {
        return when {
            !isHardware(request.config) -> true
            !isHardwareAllowed(request, request.config) -> false
            engineConfig.isSizeValid(size) -> true
            else -> false
        }
    }

    private fun isPlaceholderNeeded(request: ImageRequest): Boolean {
        return request.transformations.isEmpty() || request.config in ConfigurationFormatter.allowedConfigs()
    }

    fun createErrorResult(request: ImageRequest, e: Throwable): ErrorResult {
        // Only an ImageLoadException prefers fallbackDrawable, using errorDrawable when no
        // fallback is set; every other throwable gets errorDrawable.
        return ErrorResult(
                drawable = if (e is ImageLoadException) request.fallbackDrawable ?: request.errorDrawable else request.errorDrawable,
                request = request,
                throwable = e
        )
    }

    fun isHardwareAllowed(request: ImageRequest, config: Bitmap.Config): Boolean {
        if (!isHardware(config)) return true
        if (!request.allowHardware) return false
        request.markHardwareUsed()
        return true
    }

    fun createOptions(request: ImageRequest, size: Size2): RequestContext {
        // Because && short-circuits, the size check runs only when isPlaceholderNeeded is true. A
        // request with transformations and a config outside allowedConfigs therefore drops to
        // ARGB_8888 without being marked.
        val targetValid = isPlaceholderNeeded(request) && isSizeValid(request, size)
        val config = if (targetValid) request.config else Bitmap.Config.ARGB_8888
        // Scale is forced to FIT when either side is Undefined; for example, an Undefined width
        // with a height of 100 gives FIT.
        val scale = when {
            size.width == Dimension.Undefined || size.height == Dimension.Undefined -> Scale.FIT
            else -> request.preferredScale
        }
        val allowRgb565 = request.allowRgb565 &&
                request.transformations.isEmpty() &&
                config != Bitmap.Config.ALPHA_8

        return RequestContext(
                context = request.context,
                config = config,
                colorSpace = request.colorSpace,
                size = size,
                scale = scale,
                allowInexactSize = allowInexactSize(request),
                allowRgb565 = allowRgb565,
                allowConversionToBitmap = request.allowConversionToBitmap,
                diskCacheKey = request.diskCacheKey,
                tags = request.tags,
                parameters = request.parameters,
                memoryCachePolicy = request.memoryCachePolicy,
                diskCachePolicy = request.diskCachePolicy,
                networkCachePolicy = request.networkCachePolicy,
                cachePolicy = request.cachePolicy
        )
    }

	fun createObserver(request: ImageRequest, listener: RequestListener): Disposable {
		val lifecycle = request.lifecycle
		// Marks the request even when its config is not a hardware one.
		request.markHardwareUsed()
		return LifecycleDisposable(lifecycle, listener)
	}

    fun disableHardwareIfUnsupported(request: RequestContext): RequestContext {
        var config = request.config
        var cachePolicy = request.cachePolicy
        var changed = false
        if (!isConfigAllowed(request)) {
            config = Bitmap.Config.ARGB_8888
            changed = true
        }
        // This check is independent of the config check above, so both can apply and yield one
        // copy with ARGB_8888 and a DISABLED cache policy.
        if (request.cachePolicy.isEnabled() && !defaults.isHardwareEnabled()) {
            cachePolicy = CachePolicy.DISABLED
            changed = true
        }

        // Only copy when something actually had to be changed.
        return if (changed) request.copy(config = config, cachePolicy = cachePolicy) else request
    }
}
