/*
 * Shows a Compose image editor whose state lives in a view model shared across the edit navigation
 * graph. Content collects the bitmap, template styles, note and tips from that view model, plus
 * address and weather from LocationTracker, and passes them with click callbacks to
 * ImageEditContent. Rotate and flip change the bitmap in the view model, crop and save leave
 * through EditImageRoutes, and back pops the stack. Saving first stores the edited bitmap, then
 * saves it with location, waits two seconds and navigates to the save screen.
 */
package com.elrino.gpscamera.ui.screen.edit_image.screen.edit

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.hilt.navigation.fragment.hiltNavGraphViewModels
import app.ads2.AdManager
import app.media.util.EventLogger
import com.elrino.gpscamera.R
import editor.ImageEditContent
import app.location.LocationTracker
import location.TimeProvider
import app.navigation.extensions.navigateSafely
import app.navigation.extensions.popBackStackSafely
import app.navigation.extensions.showAdIfDue
import app.preview.PreviewViewModel
import app.routing.Tip
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import screen.BaseScreenFragment

class EditImageFragment : BaseScreenFragment() {
    // Shared with the other screens of the edit navigation graph
    private val viewModel: PreviewViewModel by hiltNavGraphViewModels(R.id.editImageNavGraph)

    @Composable
    override fun Content() {
        // This scope is tied to the composition, so a save still running is cancelled if Content
        // leaves composition, and its navigation is skipped.
        val scope = rememberCoroutineScope()
        val bitmap by viewModel.bitmap.collectAsState()
        val address by LocationTracker.address.collectAsState()
        val weather by LocationTracker.weather.collectAsState()
        val altitude = LocationTracker.altitude
        val time = TimeProvider.timestamp
        val templateStyles by viewModel.templateStyles.collectAsState()
        val noteText by viewModel.note.collectAsState()

        // Positional arguments must keep ImageEditContent's parameter order. The named lambdas sit
        // in their own positions, which is what lets viewModel.shownTips follow them unnamed.
        ImageEditContent(
            bitmap,
            weather,
            address,
            time,
            templateStyles,
            altitude,
            noteText,
            bitmapSave = { launchSaveBitmap(scope, it) },
            onBack = { onBackClick() },
            onCrop = { onCropClick() },
            onRotate = { onRotateClick() },
            onFlip = { onFlipClick() },
            viewModel.shownTips,
            onEditItemSelected = { onEditItemSelected(it) }
        )
    }

    override fun onScreenView() {
        super.onScreenView()
        EventLogger.logEvent("preview_scr")
        // The native ad is requested on each screen view, and the banner on each resume.
        AdManager.nativeResult.loadAds(requireActivity())
    }

    override fun onResume() {
        super.onResume()
        showAdIfDue()
        AdManager.bannerAll.loadAds(requireActivity())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs on every view creation, so the styles reload when the user returns to this
        // screen from the back stack.
        viewModel.loadTemplateStyles()
    }

    private fun launchSaveBitmap(
        scope: CoroutineScope,
        bitmap: Bitmap?,
    ) {
        // The edited bitmap from the editor is stored in the view model before saveWithLocation
        // runs. The route to save is taken only after that call returns and a fixed 2000 ms pause
        // has passed.
        scope.launch {
            viewModel.updateBitmap(bitmap)
            viewModel.saveWithLocation(requireContext())
            delay(2000L)
            // Navigation is done on the main thread, which NavController requires.
            withContext(Dispatchers.Main) {
                navigateSafely(EditImageRoutes.saveRoute())
            }
        }
    }

    private fun onBackClick() {
        EventLogger.logEvent("preview_scr_back_click")
        popBackStackSafely()
    }

    private fun onCropClick() {
        EventLogger.logEvent("preview_scr_crop_click")
        navigateSafely(EditImageRoutes.cropRoute())
    }

    private fun onRotateClick() {
        EventLogger.logEvent("preview_scr_rotate_click")
        viewModel.rotateBitmap()
    }

    private fun onFlipClick() {
        EventLogger.logEvent("preview_scr_flip_click")
        viewModel.flipBitmap()
    }

    private fun onEditItemSelected(tip: Tip) {
        // Unlike the other handlers, tip selection logs no event.
        viewModel.selectTip(tip)
    }
}
