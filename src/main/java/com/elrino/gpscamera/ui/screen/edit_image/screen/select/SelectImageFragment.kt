/*
 * Shows a grid of images from the edit-image view model, filtered by a chosen folder. A tap loads
 * that image as a bitmap into the shared view model and then takes the picked-image action. A
 * photo passed in the arguments skips the grid the same way. On each resume it loads banner and
 * bottom-sheet ads and reloads the folder.
 */
package com.elrino.gpscamera.ui.screen.edit_image.screen.select

import app.ads2.AdManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.hilt.navigation.fragment.hiltNavGraphViewModels
import com.elrino.gpscamera.R
import screen.BaseScreenFragment
import editimage.grid.ImageGrid
import app.ixneren.ImageStorage
import app.navigation.extensions.handleBackClick
import app.navigation.extensions.navigateSafely
import app.navigation.extensions.showAdIfDue
import app.media.util.PermissionUtils
import app.media.util.EventLogger
import app.preview.PreviewViewModel

class SelectImageFragment : BaseScreenFragment() {
    private val viewModel: PreviewViewModel by hiltNavGraphViewModels(R.id.editImageNavGraph)

    @Composable
    override fun Content() {
        // Both values are collected from state flows, so a new image list or a new folder redraws
        // the grid.
        val images = viewModel.images.collectAsState().value
        val photoFolder = viewModel.folderFilter.collectAsState().value
        ImageGrid(
            listImages = images,
            folder = photoFolder,
            onItemClick = { uri ->
                try {
                    // A failure while loading or navigating is printed and swallowed, which leaves
                    // the user on the grid; if the load itself failed, the bitmap is unchanged.
                    val bitmap = ImageStorage.loadRotatedBitmap(uri)
                    viewModel.updateBitmap(bitmap)
                    navigateSafely(SelectImageDirections.backAction)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            },
            onFolderClick = { selectedFolder ->
                viewModel.setPhotoFolder(selectedFolder)
            },
            onBack = { onBackClicked() }
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Edit from the collection's preview passes its photo as "imageUri" (PreviewDirections.toEdit):
        // it opens at once, as a pick does. Taken out, so coming back here shows the grid.
        arguments?.getParcelable<Uri>("imageUri")?.let { uri ->
            arguments?.remove("imageUri")
            // Unlike the grid tap, this load is not wrapped in a try, so an exception here
            // propagates out of onViewCreated.
            viewModel.updateBitmap(ImageStorage.loadRotatedBitmap(uri))
            navigateSafely(SelectImageDirections.backAction)
        }
    }

    private fun onBackClicked() {
        EventLogger.logEvent("edit_image_scr_back_click")
        handleBackClick()
    }

    override fun onScreenView() {
        super.onScreenView()
        EventLogger.logEvent("edit_image_scr")
    }

    override fun onResume() {
        super.onResume()
        AdManager.bannerAll.loadAds(requireActivity())
        showAdIfDue()
        // Preload the bottom-sheet native ad while a permission is still missing
        if (!PermissionUtils.hasStoragePermissions(requireContext()) || !PermissionUtils.hasLocationPermissions(
                requireContext()
            )
        ) {
            AdManager.nativeBottomSheet.loadAds(requireActivity())
            settingsRepository.setPermissionRequested(true)
        }
        // While the flag remains set, this branch also loads the ad on resumes after both
        // permissions are granted; while a permission is missing, both branches call loadAds.
        if (settingsRepository.isPermissionRequested) {
            AdManager.nativeBottomSheet.loadAds(requireActivity())
        }

        // This runs on every resume, after the ad calls, so the grid is refreshed each time the
        // user returns to this screen.
        viewModel.reloadFolder()
    }
}
