/*
 * Checks how RequestResolver turns one ImageRequest (hardware config, FILL preferred) and a target
 * size into options, and how UriKeyFactory builds cache keys from those options. Each test builds
 * its own resolver from a fresh ImageLoader, a Boolean lambda and default EngineSettings, and only
 * the lambda differs between them.
 */
package app.request

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.test.core.app.ApplicationProvider
import app.imagecache.UriKeyFactory
import app.size.Dimension
import app.size.Size2
import app.util.EngineSettings
import coil.ImageLoader
import coil.request.CachePolicy
import coil.size.Scale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RequestResolverTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val owner = object : LifecycleOwner {
        override val lifecycle = LifecycleRegistry(this)
    }
    /**
     * createOptions records on this request whether hardware was used, and the first test reads
     * that back through isHardwareUsed.
     */
    private val request = ImageRequest(
        context, owner.lifecycle, config = Bitmap.Config.HARDWARE, preferredScale = Scale.FILL,
    )
    private val size = Size2(Dimension.Px(300), Dimension.Px(200))

    @Test
    fun hardwareConfigIsKeptForAKnownSizeAndCachingIsOffWithoutHardwareDefaults() {
        val resolver = RequestResolver(ImageLoader(context), { false }, EngineSettings())
        // The size is a known 300x200 in pixels, so the HARDWARE config and the preferred FILL
        // scale both pass through.
        val options = resolver.createOptions(request, size)
        assertEquals(Bitmap.Config.HARDWARE, options.config)
        assertEquals(Scale.FILL, options.scale)
        assertTrue(request.isHardwareUsed)
        // The defaults don't enable hardware, so the cache policy is switched off.
        assertEquals(CachePolicy.DISABLED, resolver.disableHardwareIfUnsupported(options).cachePolicy)
        // With Size2.ORIGINAL the preferred FILL gives way to FIT, while the 300x200 size above
        // keeps FILL.
        assertEquals(Scale.FIT, resolver.createOptions(request, Size2.ORIGINAL).scale)
    }

    @Test
    fun resourceUriKeyCarriesTheNightMode() {
        val options = RequestResolver(ImageLoader(context), { true }, EngineSettings()).createOptions(request, size)
        val keys = UriKeyFactory()
        // A content URI keys as itself, and the resource URI gains a -16 suffix from options built
        // with the lambda returning true.
        assertEquals("content://media/1", keys.createKey(Uri.parse("content://media/1"), options))
        assertEquals("android.resource://app/7-16", keys.createKey(Uri.parse("android.resource://app/7"), options))
    }
}
