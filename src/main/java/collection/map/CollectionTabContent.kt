/*
 * Renders the body for the selected collection tab: a grid of images, or else the clustered map or
 * a spinner depending on loading. Both click callbacks are wrapped so each click logs an analytics
 * event before it reaches the caller's handler. Instances hold no state, and CollectionScreen
 * rebuilds them on each composition.
 */
package collection.map

import android.net.Uri
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ads2.AdManager
import com.elrino.gpscamera.app.App
import com.google.android.gms.maps.model.LatLng
import app.gallery.ItemGrid
import app.model.MapType
import app.model.LocatedImage
import tab.CollectionTab
import theme.progressColor
import app.media.util.EventLogger

internal class CollectionTabContent(
    private val collection: List<LocatedImage>,
    private val onItemClick: (Uri) -> Unit,
    private val loading: Boolean,
    private val latLng: LatLng?,
    private val mapType: MapType,
    private val onMarkerClick: (List<LocatedImage>) -> Unit,
) {
    private fun onImageClicked(uri: Uri) {
        EventLogger.logEvent("collection_scr_image_click")
        onItemClick(uri)
    }

    private fun onMarkerGroupClicked(images: List<LocatedImage>) {
        EventLogger.logEvent("image_on_map_scr_image_click")
        onMarkerClick(images)
    }

    @Composable
    fun renderTab(
        scope: AnimatedContentScope,
        tab: CollectionTab,
    ) {
        when (tab) {
            CollectionTab.Collection -> {
                // Called during composition, so it runs every time this branch composes or
                // recomposes, not once per tab switch.
                AdManager.nativeOnboard1.loadAds(App.instance)
                // Display images in the form of a grid.
                ItemGrid(
                    collection = collection,
                    onItemClick = this::onImageClicked,
                )
            }

            CollectionTab.ImageOnMap -> {
                // The map is composed only when loading is false; true shows the spinner, as the
                // screen's doc describes.
                if (!loading) {
                    // Passes the logging wrapper, so a marker click logs
                    // image_on_map_scr_image_click and then calls onMarkerClick with the group's
                    // images.
                    MarkerMap(collection, latLng, mapType, this::onMarkerGroupClicked)
                } else {
                    // The spinner sits in a full-size Box without alignment, so it appears at the
                    // top start corner.
                    Box(modifier = Modifier.fillMaxSize()) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(40.dp),
                            color = progressColor,
                        )
                    }
                }
            }
        }
    }
}
