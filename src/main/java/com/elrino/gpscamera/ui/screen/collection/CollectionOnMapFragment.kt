/*
 * Shows captured media placed on a map and opens the preview for a tapped item. Content collects
 * marker images from a view model shared across the collection graph. A tap stores the selected
 * media in that view model before navigating, so the preview screen can read it from the same
 * instance. Banner ads reload on each resume.
 */
package com.elrino.gpscamera.ui.screen.collection

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.fragment.hiltNavGraphViewModels
import app.ads2.AdManager
import com.elrino.gpscamera.R
import app.navigation.extensions.navigateSafely
import app.capture.CaptureMedia
import app.camera.modes.MediaType
import collection.map.MarkerImagesScreen
import collection.map.MarkerImagesViewModel
import screen.BaseScreenFragment

class CollectionOnMapFragment : BaseScreenFragment() {

    // Scoped to the collection navigation graph so it is shared with the other screens in it
    private val viewModel by hiltNavGraphViewModels<MarkerImagesViewModel>(R.id.collection_graph)

    override fun onResume() {
        super.onResume()
        AdManager.bannerAll.loadAds(requireActivity())
    }

    override fun onScreenView() {
        super.onScreenView()
        app.media.util.EventLogger.logEvent("collection_scr")
    }

     private fun onUriSelected(uri: android.net.Uri) {
        // A path ending in the video extension becomes a video with zero as its second value; any
        // other path, including a null one, is loaded as a rotated bitmap image.
        viewModel.setSelectedImage(if (uri.path.orEmpty().endsWith(MediaType.Video.extension)) {
            CaptureMedia.Video(uri = uri, 0L)
        } else {
            CaptureMedia.Image(uri, app.ixneren.ImageStorage.loadRotatedBitmap(uri))
        })
        navigateSafely(CollectionNavActions.toImagePreview())
    }

    @Composable
    override fun Content() {
        val markerImages by viewModel.markerImages.collectAsState()
        MarkerImagesScreen(markerImages, onItemClick = { uri ->
            onUriSelected(uri)
        })
    }


}
