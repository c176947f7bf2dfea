/*
 * Shows the result screen for the image held by the edit-image nav-graph view model and wires its
 * buttons: share, full-screen preview, home, back and delete. Other screens of that graph share
 * the view model, so this fragment reads its uri and clears it in onDestroy. Delete goes through a
 * callback pair whose outcome shows a toast and, on success, pops back.
 */
package com.elrino.gpscamera.ui.screen.edit_image.screen.preview

import app.ads2.AdManager
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.fragment.hiltNavGraphViewModels
import com.elrino.gpscamera.R
import screen.BaseScreenFragment
import app.ixneren.ImageStorage
import app.capture.CaptureMedia
import app.navigation.extensions.navigateSafely
import app.navigation.extensions.popBackStackSafely
import app.player.ResultScreen
import app.media.util.EventLogger
import app.preview.PreviewViewModel

class EditImagePreviewFragment : BaseScreenFragment() {
    private val viewModel : PreviewViewModel by hiltNavGraphViewModels(R.id.editImageNavGraph)

    private fun shareImage(){
        viewModel.uri?.let { ImageStorage.shareImage(requireContext(), it) }
    }

    private fun navigateToFull(){
        viewModel.uri?.let {
            navigateSafely(PreviewImageDirections.toFullPreview(it))
        }
    }

    private fun navigateBack(){
        navigateSafely(PreviewImageDirections.toBack())
    }

    private fun saveImage(){
        // On success the toast is followed by a pop, so the screen closes; on failure a toast is
        // shown and the screen stays open.
        viewModel.deleteSavedImage(
            onSuccess = { onSaveSucceeded() },
            onFailure = { e -> onSaveFailed(e) }
        )
    }

    private fun onSaveSucceeded() {
        showToastRes(R.string.save_success)
        popBackStackSafely()
    }

    private fun onSaveFailed(e: Exception) {
        showToastRes(R.string.save_failed)
    }


    private fun navigateUp() {
        popBackStackSafely()
    }

    @Composable
    override fun Content() {
        ResultScreen(
            media = CaptureMedia.Image(viewModel.uri, viewModel.uri?.let { ImageStorage.loadRotatedBitmap(it) }),
            onBackClick = ::navigateUp,
            onHomeClick = ::navigateBack,
            onDeleteImage = ::saveImage,
            onShareImage = ::shareImage,
            onImageFullScreen = ::navigateToFull
        )
    }


    override fun onScreenView() {
        super.onScreenView()
        EventLogger.logEvent("result_scr")
    }

    override fun onDestroy() {
        // The uri is cleared before super so that screens sharing this view model no longer see
        // this image once the fragment is gone.
        viewModel.uri = null
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        AdManager.nativeResult.loadAds(requireActivity())
    }
}
