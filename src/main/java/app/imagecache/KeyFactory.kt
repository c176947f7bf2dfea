package app.imagecache

import app.request.RequestContext

/** Makes the cache key of a request's data. */
interface KeyFactory {
    fun createKey(data: Any, requestContext: RequestContext): String
}
