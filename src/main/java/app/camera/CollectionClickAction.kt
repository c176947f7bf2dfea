/*
 * Logs a collection-click event, then runs the given next callback, always in that order.
 */
package app.camera

import app.media.util.EventLogger

class CollectionClickAction(
    private val next: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        logCollectionClick()
    }

    private fun logCollectionClick() {
        EventLogger.logEvent("camera_scr_collection_click")
        next()
    }
}
