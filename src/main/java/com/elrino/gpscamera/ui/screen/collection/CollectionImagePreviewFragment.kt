/*
 * Shows the media selected in the shared MarkerImagesViewModel on ResultScreen and handles its
 * back, home, delete, share and edit actions. The collection screen writes the selection before it
 * navigates here. Share and edit act only when the selection and its uri are non-null. Deletion
 * reports through success and failure callbacks, and each one shows a toast. The selection is
 * cleared when this fragment is destroyed.
 */
package com.elrino.gpscamera.ui.screen.collection

import app.ixneren.ImageStorage
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.hilt.navigation.fragment.hiltNavGraphViewModels
import app.media.util.EventLogger
import com.elrino.gpscamera.R
import app.navigation.extensions.navigateSafely
import app.navigation.extensions.popBackStackSafely
import collection.map.MarkerImagesViewModel
import com.elrino.gpscamera.ui.screen.camera.PreviewDirections
import app.capture.CaptureMedia
import app.player.ResultScreen
import app.ads2.AdManager
import screen.BaseScreenFragment

class CollectionImagePreviewFragment : BaseScreenFragment() {

    private val viewModel: MarkerImagesViewModel by hiltNavGraphViewModels(R.id.collection_graph)

    @Composable
    override fun Content() {
        val selectedImage = viewModel.selectedImage.collectAsState().value
        ResultScreen(
            media = selectedImage,
            onBackClick = ::onCloseClick,
            onHomeClick = ::onHomeClick,
            onDeleteImage = ::onDeleteClick,
            onShareImage = { onShareClick(selectedImage) },
            onImageFullScreen = { onEditClick(selectedImage) })
    }

    private fun onCloseClick() = popBackStackSafely()

    private fun onHomeClick() = navigateSafely(CollectionDismissActions.createDismissAction())

    private fun onDeleteClick() = viewModel.deleteSelectedImage(
        onSuccess = ::onDeleteSucceeded, onFailure = ::onDeleteFailed
    )

    private fun onDeleteSucceeded() {
        showToastRes(R.string.success_message)
        // The screen returns to the previous one only after a successful delete. On failure it
        // shows the toast and stays here.
        popBackStackSafely()
    }

    private fun onDeleteFailed(exception: Exception) =
        showToastRes(R.string.failure_message)

    private fun onShareClick(media: CaptureMedia?) {
        media?.uri?.let {
            ImageStorage.shareImage(requireContext(), it)
        }
    }

    private fun onEditClick(media: CaptureMedia?) {
        media?.uri?.let {
            navigateSafely(PreviewDirections.toEdit(it))
        }
    }

    override fun onScreenView() {
        super.onScreenView()
        EventLogger.logEvent("result_scr")

        AdManager.nativeResult.loadAds(requireActivity())
    }

    override fun onDestroy() {
        // The view model outlives this fragment, so the selection is reset to null here.
        viewModel.setSelectedImage(null)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()

        AdManager.nativeResult.loadAds(requireActivity())
    }
}
