package collection.map

import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.gallery.ItemGrid
import screen.Scaffold
import app.media.util.logEvent
import app.ui.components.ActionButton
import yd.LocalNavController
import app.navigation.directions.R
import app.navigation.extensions.popIfPossible

@Composable
fun showCollection(collection: List<Uri>, onItemClick: (Uri) -> Unit) {
    // Read from the composition, so the back button pops whichever controller encloses this
    // screen.
    val navController = LocalNavController.current

    Scaffold(
        topBar = {
            ActionButton(
                text = stringResource(R.string.back),
                onClick = {
                    logEvent("collection_scr_image_click")
                    navController.popIfPossible()
                }
            )
        },
        containerColor = LocationScaffoldColors.default()
    ) {
        // Each tap is logged before the URI is handed to the caller, so navigation or other work
        // in onItemClick happens after the event is recorded.
        ItemGrid(
            itemUri = collection,
            onItemClick = {
                logEvent("collection_scr_image_click")
                onItemClick(it)
            }
        )
    }
}
