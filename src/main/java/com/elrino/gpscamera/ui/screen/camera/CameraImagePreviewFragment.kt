/*
 * Shows the result of a capture and lets the user delete, share, enlarge or leave it. The
 * CameraViewModel is scoped to the camera_graph back stack entry through the four provider
 * classes. It therefore lives as long as that graph and is shared with other fragments that scope
 * to it the same way. Content collects capturedMedia and exporting into ResultScreen, whose
 * callbacks route to navigation or to the view model. Ads are loaded on resume and on destroy.
 */
package com.elrino.gpscamera.ui.screen.camera

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.createViewModelLazy
import app.ads2.AdManager
import app.capture.CaptureMedia
import app.navigation.extensions.navigateSafely
import app.navigation.extensions.popBackStackSafely
import resources.R
import app.player.ResultScreen
import screen.BaseScreenFragment
import app.ixneren.ImageStorage
import app.media.util.EventLogger
import app.camera.CameraViewModel

class CameraImagePreviewFragment : BaseScreenFragment() {
    /**
     * Resolved on first use, once the fragment is attached to its NavController; all three
     * providers share it, so they read one back stack entry.
     */
    private val navLazy = lazy(NavControllerProvider(this, R.id.camera_graph))
    private val viewModel: CameraViewModel by createViewModelLazy(
        viewModelClass = CameraViewModel::class,
        storeProducer = ViewModelStoreProvider(navLazy),
        extrasProducer = CreationExtrasProvider(navLazy),
        factoryProducer = ViewModelFactoryProvider(this, navLazy)
    )

    private fun shareImage(media: CaptureMedia?) {
        // Nothing happens when there is no media or when it has no Uri.
        val captureUri = media?.uri ?: return
        ImageStorage.shareImage(requireContext(), captureUri)
    }

    private fun openPreviewScreen(media: CaptureMedia?) {
        val capture = media ?: return
        val uri = capture.uri ?: return
        navigateSafely(PreviewDirections.toFullAction(uri))
    }

    @Composable
    override fun Content() {
        // The share and full-screen lambdas capture the media value from the latest composition.
        val capturedMedia = viewModel.capturedMedia.collectAsState().value
        val isExporting by viewModel.exporting.collectAsState()

        ResultScreen(
            isExporting = isExporting,
            media = capturedMedia,
            title = stringResource(R.string.take_photo_instant),
            onBackClick = { navigateUp() },
            onHomeClick = { navigateToCamera() },
            onDeleteImage =
            { deleteCapture() },
            onShareImage = { shareImage(capturedMedia) },
            onImageFullScreen = { openPreviewScreen(capturedMedia) } // Open preview screen
        )
    }

    override fun onScreenView() {
        super.onScreenView()
        EventLogger.logEvent("result_scr")
    }

    override fun onDestroy() {
        super.onDestroy()

        AdManager.bannerAll.loadAd(requireContext())
    }

    override fun onResume() {
        super.onResume()
        AdManager.nativeResult.loadAds(requireActivity())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * On success a toast is shown and the screen is popped; on failure only a toast is shown and
     * the screen stays.
     */
    private fun deleteCapture() {
        viewModel.deleteCapturedMedia(
            onSuccess = { onCaptureSuccess() },
            onFailure = { e -> onCaptureFailure(e) }
        )
    }

    private fun onCaptureSuccess() {
        showToastRes(R.string.capture_success)
        popBackStackSafely()
    }

    private fun onCaptureFailure(e: Exception) {
        showToastRes(R.string.capture_failed)
    }

    private fun navigateToCamera() {
        navigateSafely(PreviewDirections.toHomeAction())
    }

    private fun navigateUp() {
        popBackStackSafely()
    }
}
