/*
 * Shows the home screen and sends each of its buttons to the camera, collection, image editor, GPS
 * editor, template or settings screen. Each feature click logs an event and checks the permissions
 * that feature needs. It then either navigates through showAdThenNext or, when a permission is
 * missing, preloads the bottom-sheet native ad and sets permissionRequested. That flag is read
 * from and written to settingsRepository, so onResume keeps requesting the bottom-sheet ad while
 * it stays true. Content reads the shown tips from the view model and passes every callback to
 * HomeScreenContent.
 */
package com.elrino.gpscamera.ui.screen.home

import android.os.Build
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.fragment.app.viewModels
import app.ads2.AdManager
import app.media.util.EventLogger
import app.media.util.PermissionUtils
import app.navigation.extensions.navigateSafely
import app.navigation.extensions.showAdThenNext
import app.di.FragmentComponent
import app.routing.Tip
import screen.BaseScreenFragment
import settings.HomeScreenContent
import viewmodel.HomeViewModel

class HomeFragment : BaseScreenFragment() {
    override fun inject(component: FragmentComponent) = component.injectHome(this)

    /**
     * viewModels scopes HomeViewModel to this fragment, so the same instance is returned across
     * configuration changes.
     */
    private val viewModel by viewModels<HomeViewModel>()

    // The result of the notification permission request is not used.
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { _ ->

        }

    // Set when a needed permission is missing: MainActivity then shows the permission sheet.
    private var permissionRequested: Boolean
        get() = settingsRepository.isPermissionRequested
        set(value) = settingsRepository.setPermissionRequested(value)

    /**
     * On each screen view it logs the event and asks for the app-open ad. On Android 13 and above
     * it then requests notification permission if it is not held. Because the SDK check comes
     * second, hasNotificationPermission is evaluated on every version.
     */
    override fun onScreenView() {
        super.onScreenView()
        EventLogger.logEvent("home_scr")
        AdManager.showAppOpenAd()

        if (!PermissionUtils.hasNotificationPermission(requireContext())
            && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
        ) {
            permissionLauncher.launch(android.Manifest.permission.POST_NOTIFICATIONS)
        }

        // If camera, location or storage is missing, permissionRequested is set and the
        // bottom-sheet native ad is preloaded. Nothing is loaded when all three are granted.
        if (PermissionUtils.hasCameraPermissions(requireContext())
            && PermissionUtils.hasLocationPermissions(requireContext())
            && PermissionUtils.hasStoragePermissions(requireContext())
        ) {
        } else {
            AdManager.nativeBottomSheet.loadAds(requireActivity())
            permissionRequested = true
        }
    }

    /**
     * Runs on every resume, so while permissionRequested is still true the bottom-sheet ad is
     * requested again. The home native ad is requested on every resume regardless of the flag.
     */
    override fun onResume() {
        super.onResume()
        if (permissionRequested) {
            AdManager.nativeBottomSheet.loadAds(requireActivity())
        }
        AdManager.nativeHome.loadAds(requireActivity())
    }

    /**
     * Template is the only feature click with no permission check, but it still waits on
     * showAdThenNext before navigating.
     */
    private fun onTemplateClick() {
        EventLogger.logEvent("home_scr_template_click")
        showAdThenNext {
            navigateSafely(HomeActions.getTemplateAction())
        }
    }

    /**
     * Collection needs storage and location. Camera needs camera and location, edit image needs
     * storage and location, and edit GPS needs only location.
     */
    private fun onCollectionClick() {
        EventLogger.logEvent("home_scr_collection_click")
        if (PermissionUtils.hasStoragePermissions(requireContext())
            && PermissionUtils.hasLocationPermissions(requireContext())
        ) {
            showAdThenNext {
                navigateSafely(HomeActions.getCollectionAction())
            }
        } else {
            AdManager.nativeBottomSheet.loadAds(requireActivity())
            permissionRequested = true
        }
    }

    private fun onTemplateTipShown() {
        // Marks Tip.TemplateHome as shown through the view model. HomeScreenContent receives this
        // as its last callback.
        viewModel.setTipShown(Tip.TemplateHome)
    }

    /**
     * Settings navigates directly, with no permission check and no showAdThenNext step.
     */
    private fun onSettingsClick() {
        EventLogger.logEvent("home_scr")
        navigateSafely(HomeActions.getSettingsAction())
    }

    private fun onCameraClick() {
        EventLogger.logEvent("home_scr_camera_click")
        if (PermissionUtils.hasCameraPermissions(requireContext())
            && PermissionUtils.hasLocationPermissions(requireContext())
        ) {
            showAdThenNext {
                navigateSafely(HomeActions.getCameraAction())
            }
        } else {
            AdManager.nativeBottomSheet.loadAds(requireActivity())
            permissionRequested = true
        }
    }

    private fun onEditGpsClick() {
        EventLogger.logEvent("home_scr_edit_gps_click")
        // The condition is negated and the branches are swapped compared with the other handlers,
        // but a missing permission still leads to the same ad preload and flag update.
        if (!PermissionUtils.hasLocationPermissions(requireContext())) {
            AdManager.nativeBottomSheet.loadAds(requireActivity())
            permissionRequested = true
        } else {
            showAdThenNext {
                navigateSafely(HomeActions.getGpsAction())
            }
        }
    }

    private fun onEditImageClick() {
        EventLogger.logEvent("home_scr_edit_image_click")
        if (PermissionUtils.hasStoragePermissions(requireContext())
            && PermissionUtils.hasLocationPermissions(requireContext())
        ) {
            showAdThenNext {
                navigateSafely(HomeActions.getEditImageAction())
            }
        } else {
            AdManager.nativeBottomSheet.loadAds(requireActivity())
            permissionRequested = true
        }
    }

    @Composable
    override fun Content() {
        // Read on each recomposition of Content, so HomeScreenContent gets whatever the view model
        // holds at that moment.
        val tipsShown = viewModel.getTipsShown()
        // Callbacks are passed by position, so this order must match the parameter order of
        // HomeScreenContent. Swapping two references of the same function type still compiles
        // but routes the click to the wrong screen.
        HomeScreenContent(
            ::onSettingsClick,
            ::onCameraClick,
            ::onEditImageClick,
            ::onEditGpsClick,
            ::onTemplateClick,
            ::onCollectionClick,
            tipsShown,
            ::onTemplateTipShown
        )
    }
}
