/*
 * Hosts the crop step of image editing. It reads the bitmap from a view model shared across the
 * edit-image navigation graph and shows ImageCropScreen only while that bitmap is non-null. Back
 * pops without touching the bitmap. Save writes the cropped result into the shared view model and
 * then pops. Events are logged for the screen view and each click, and banner ads reload on
 * resume.
 */
package com.elrino.gpscamera.ui.screen.edit_image.screen.crop

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.fragment.hiltNavGraphViewModels
import app.ads2.AdManager
import app.imagecrop.ImageCropScreen
import app.media.util.EventLogger
import com.elrino.gpscamera.R
import app.navigation.extensions.popBackStackSafely
import app.preview.PreviewViewModel
import screen.BaseScreenFragment

class CropImageFragment : BaseScreenFragment() {

    private val viewModel by hiltNavGraphViewModels<PreviewViewModel>(R.id.editImageNavGraph)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        app.media.util.EventLogger.logEvent("crop_scr")
    }

    override fun onResume() {
        super.onResume()
        AdManager.bannerAll.loadAds(requireActivity())
    }

    private fun onBackClicked() {
        app.media.util.EventLogger.logEvent("crop_scr_back_click")
        popBackStackSafely()
    }

    private fun onSaveClicked(image: Bitmap) {
        EventLogger.logEvent("crop_scr_save_click")
        // Stored before popping so the screen returned to in the same graph reads the cropped
        // bitmap, not the original.
        viewModel.updateBitmap(image)
        popBackStackSafely()
    }

    @Composable
    override fun Content() {
        val sourceBitmap by viewModel.bitmap.collectAsState()

        // Nothing is drawn until the view model holds a bitmap.
        sourceBitmap?.let { bitmap ->
            ImageCropScreen(
                image = bitmap,
                onBackClick = { onBackClicked() },
                onSaveClick = { bitmap -> onSaveClicked(bitmap) },
            )
        }

    }
}
