/*
 * Shows a grid of located images under a top bar holding a back action. Both the back action and
 * each grid tap log the event "collection_scr_image_click". After logging, the back action calls
 * popIfPossible on the navigation controller, and a grid tap passes the tapped Uri to the caller's
 * onItemClick.
 */
package collection.map

import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.gallery.ItemGrid
import app.model.LocatedImage
import screen.Scaffold
import app.media.util.EventLogger
import app.ui.components.ActionButton
import app.navigation.LocalNavController
import app.navigation.directions.R
import app.navigation.extensions.popIfPossible

@Composable
fun MarkerImagesScreen(collection: List<LocatedImage>, onItemClick: (Uri) -> Unit) {
    val navController = LocalNavController.current

    Scaffold(
        topBar = {
            ActionButton(
                actionTitle = stringResource(R.string.back),
                action = {
                    EventLogger.logEvent("collection_scr_image_click")
                    navController.popIfPossible()
                }
            )
        }
    ) {
        // The grid's click forwards the tapped item's Uri to the caller only after logging.
        ItemGrid(
            collection = collection,
            onItemClick = {
                EventLogger.logEvent("collection_scr_image_click")
                onItemClick(it)
            }
        )
    }
}
