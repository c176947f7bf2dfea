package com.elrino.gpscamera.ui.screen.edit_image.screen.select

import app.ads2.AdManager
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.hilt.navigation.fragment.hiltNavGraphViewModels
import app.ResourceIds
import screen.BaseScreenFragment
import imagegrid.ImageGrid
import app.ixneren.ImageStorage
import navigation.handleBackClick
import navigation.navigateSafely
import navigation.showAdIfDue
import app.media.util.PermissionUtils
import utils.logEvent
import app.preview.PreviewViewModel

class SelectImageFragment : BaseScreenFragment() {
    /**
     * Shares the navEditImage graph-scoped instance with the preview screen, which is how the
     * chosen bitmap reaches it.
     */
    private val viewModel: PreviewViewModel by hiltNavGraphViewModels(ResourceIds.navEditImage)

    @Composable
    override fun Content() {
        val items = viewModel.tips.collectAsState().value
        val photoFolder = viewModel.folderFilter.collectAsState().value
        ImageGrid(
            images = items,
            selectedFolder = photoFolder,
            onImageClick = { uri ->
                try {
                    // If loading throws, only a stack trace is printed and the grid stays open.
                    val bitmap = ImageStorage.loadRotatedBitmap(uri)
                    viewModel.updateBitmap(bitmap)
                    // Navigates only after the bitmap is stored, so the next screen reads an
                    // up-to-date value.
                    navigateSafely(this, SelectImageDirections.backAction)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            },
            onFolderName = { selectedFolder ->
                viewModel.setPhotoFolder(selectedFolder)
            },
            onBackClick = { onBackClicked() }
        )
    }

    private fun onBackClicked() {
        logEvent("edit_image_scr_back_click")
        handleBackClick(this)
    }

    override fun onScreenView() {
        super.onScreenView()
        logEvent("edit_image_scr")
    }

    override fun onResume() {
        super.onResume()
        AdManager.bannerAll.loadAds(requireActivity())
        showAdIfDue(this)
        // Preload the bottom-sheet native ad while a permission is still missing
        if (!PermissionUtils.hasStoragePermissions(requireContext()) || !PermissionUtils.hasLocationPermissions(
                requireContext()
            )
        ) {
            AdManager.nativeBottomSheet.loadAds(requireActivity())
            settingsRepository.setPermissionRequested(true)
        }
        // Once the flag is set, the ad is loaded on every later resume, even after permissions are
        // granted.
        if (settingsRepository.isPermissionRequested()) {
            AdManager.nativeBottomSheet.loadAds(requireActivity())
        }

        // Folder contents are reloaded on every resume.
        viewModel.reloadFolder()
    }
}
