/*
 * Shows the collection of located images on a map and sends taps to the preview or marker-images
 * screens. Content() feeds CollectionScreen from the MarkerImagesViewModel scoped to the
 * navigation graph, the location tracker flow and the stored map type, and it passes the three
 * handlers as callbacks. Item and marker taps store the selection in the view model before they
 * navigate, and the screen they lead to reads it from there. onResume and onScreenView load ads.
 */
package com.elrino.gpscamera.ui.screen.collection

import app.ixneren.ImageStorage
import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.hilt.navigation.fragment.hiltNavGraphViewModels
import app.media.util.EventLogger
import app.media.util.hasLocationPermissions
import app.media.util.hasStoragePermissions
import com.elrino.gpscamera.R
import app.navigation.extensions.handleBackClick
import app.navigation.extensions.navigateSafely
import app.navigation.extensions.showAdIfDue
import collection.map.CollectionScreen
import collection.map.MarkerImagesViewModel
import com.google.android.gms.maps.model.LatLng
import app.capture.CaptureMedia
import app.camera.modes.MediaType
import app.model.LocatedImage
import app.location.LocationTracker
import app.ads2.AdManager
import app.camera.modes.fromString
import screen.BaseScreenFragment

class CollectionFragment : BaseScreenFragment() {

    /**
     * The view model is scoped to the collection_graph navigation graph, so each fragment in that
     * graph that asks for it gets this same instance and shares its selection.
     */
    private val viewModel: MarkerImagesViewModel by hiltNavGraphViewModels(R.id.collection_graph)

    @Composable
    override fun Content() {
        CollectionScreen(
            collection = viewModel.existingImages.collectAsState().value,
            loading = viewModel.loading.collectAsState().value,
            latLng = LocationTracker.latLng.collectAsState(LatLng(0.0, 0.0)).value,
            mapType = settingsRepository.mapType.fromString(),
            onItemClick = ::onUriSelected,
            onMarkerClick = ::onMarkerClick,
            onDismiss = ::onBackClick,
        )
    }

    private fun onBackClick() {
        EventLogger.logEvent("collection_scr_back_click")
        handleBackClick()
    }

    private fun onUriSelected(uri: Uri) {
        viewModel.setSelectedImage(
            when {
                // A null path becomes empty and goes to the image branch. Only a path ending in
                // the video extension is wrapped as a video. Images get their rotated bitmap
                // loaded during this call.
                uri.path.orEmpty().endsWith(MediaType.Video.extension) -> CaptureMedia.Video(uri, 0L)

                else -> CaptureMedia.Image(uri, ImageStorage.loadRotatedBitmap(uri))
            }
        )

        // Navigation comes after the selection is stored, because the preview screen reads the
        // selection from the shared view model.
        navigateSafely(CollectionScreenActions.toImagePreview())
    }

    private fun onMarkerClick(markerList: List<LocatedImage>) {
        viewModel.setMarkerImages(markerList)
        navigateSafely(CollectionScreenActions.toMarkerImages())
    }

    override fun onScreenView() {
        super.onScreenView()

        AdManager.nativeResult.loadAds(requireActivity())
    }

    override fun onResume() {
        super.onResume()

        AdManager.bannerAll.loadAds(requireActivity())

        showAdIfDue()

        val hasAllPermission = requireContext().hasLocationPermissions && requireContext().hasStoragePermissions
        // If either permission is missing, the bottom-sheet ad loads and the permission request is
        // recorded.
        if (!hasAllPermission) {
            AdManager.nativeBottomSheet.loadAds(requireActivity())
            settingsRepository.setPermissionRequested(true)
        }
        // This is checked separately so that the ad also loads on later resumes once a request has
        // been recorded, even after the permissions are granted.
        if (settingsRepository.isPermissionRequested) {
            AdManager.nativeBottomSheet.loadAds(requireActivity())
        }
    }
}
