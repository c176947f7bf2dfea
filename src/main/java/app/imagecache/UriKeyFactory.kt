/*
 * Turns request data into a cache key string: the Uri's text, plus the formatted resource
 * configuration for android.resource Uris, so each configuration gets its own key.
 */
package app.imagecache

import android.content.ContentResolver
import android.net.Uri
import app.request.RequestContext
import app.util.ConfigurationFormatter

class UriKeyFactory : KeyFactory {
    /**
     * Throws ClassCastException when data is not a Uri.
     */
    override fun createKey(data: Any, requestContext: RequestContext) = createUriKey(data as Uri, requestContext)

    /**
     * Other schemes key on the Uri text alone, so a configuration change never alters their key.
     */
    fun createUriKey(uri: Uri, requestContext: RequestContext): String = if(uri.scheme == ContentResolver.SCHEME_ANDROID_RESOURCE) {
        uri.toString() + '-' + ConfigurationFormatter.format(requestContext.context.resources.configuration)
    } else {
        uri.toString()
    }
}
