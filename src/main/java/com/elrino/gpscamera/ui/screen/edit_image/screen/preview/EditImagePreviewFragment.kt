package com.elrino.gpscamera.ui.screen.edit_image.screen.preview

import app.ads2.AdManager
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.fragment.hiltNavGraphViewModels
import app.ResourceIds
import app.StringIds
import screen.BaseScreenFragment
import app.ixneren.ImageStorage
import model.CaptureMedia
import navigation.navigateSafely
import navigation.popBackStackSafely
import app.player.ResultScreen
import utils.logEvent
import app.preview.PreviewViewModel

class EditImagePreviewFragment : BaseScreenFragment() {
    /**
     * Scoped to the navEditImage graph, so this is the same instance SelectImageFragment uses
     * while that graph is on the back stack.
     */
    private val viewModel : PreviewViewModel by hiltNavGraphViewModels(ResourceIds.navEditImage)

    /**
     * Does nothing while no uri is set; the same applies to opening the full preview.
     */
    private fun shareImage(){
        viewModel.uri?.let { ImageStorage.shareImage(requireContext(), it) }
    }

    private fun navigateToFull(){
        viewModel.uri?.let {
            navigateSafely(this, PreviewImageDirections.toFullPreview(it))
        }
    }

    private fun navigateBack(){
        navigateSafely(this, PreviewImageDirections.toBack())
    }

    private fun saveImage(){
        viewModel.save(
            onSaveSucceeded = { onSaveSucceeded() },
            onSaveFailed = { e -> onSaveFailed(e) }
        )
    }

    private fun onSaveSucceeded() {
        showToastRes(StringIds.saveSuccess)
        // Pops only after a successful save. A failed save leaves this screen open.
        popBackStackSafely(this)
    }

    private fun onSaveFailed(e: Exception) {
        showToastRes(StringIds.saveFailed)
    }


    private fun navigateUp() {
        popBackStackSafely(this)
    }

    @Composable
    override fun Content() {
        ResultScreen(
            item = CaptureMedia.Item(viewModel.uri, viewModel.uri?.let { ImageStorage.loadRotatedBitmap(it) }),
            emptyView = stringResource(StringIds.resultEmptyMessage),
            onBackClick = ::navigateUp,
            onBackToMainClick = ::navigateBack,
            onSaveClick = ::saveImage,
            onShareClick = ::shareImage,
            onPreviewClick = ::navigateToFull
        )
    }


    override fun onScreenView() {
        super.onScreenView()
        logEvent("result_scr")
    }

    override fun onDestroy() {
        // The shared view model outlives this fragment, so the uri is cleared here to keep it from
        // carrying into the next visit.
        viewModel.setUri(null)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        AdManager.nativeResult.loadAds(requireActivity())
    }
}
