/*
 * Shows the onboarding permissions step and keeps four granted flags in Compose state, so the
 * screen redraws when any of them changes. When Android says a rationale should be shown, each
 * toggle opens the app settings; otherwise it launches a system permission request. A launcher
 * result or onResume re-reads all four permissions through PermissionUtils instead of trusting the
 * callback value. Pressing go marks onboarding done on the view model shared across the onboarding
 * graph, then navigates into the app.
 */
package com.elrino.gpscamera.ui.screen.onboard

import android.Manifest
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.core.app.ActivityCompat
import androidx.fragment.app.createViewModelLazy
import androidx.hilt.navigation.HiltViewModelFactory
import androidx.navigation.fragment.findNavController
import app.ads2.AdManager
import app.media.util.EventLogger
import app.media.util.PermissionUtils
import app.navigation.directions.PermissionDirections
import com.elrino.gpscamera.R
import app.navigation.extensions.navigateSafely
import app.onboarding.OnboardPermissionsScreen
import app.onboarding.OnboardingViewModel
import screen.BaseScreenFragment

class PermissionFragment : BaseScreenFragment() {


    /**
     * This is lazy because the nav controller and the graph entry only exist once the fragment is
     * attached. getBackStackEntry throws if the onboarding graph is not on the back stack.
     */
    private val navEntry by lazy { findNavController().getBackStackEntry(R.id.onboarding_graph) }

    // View model scoped to the onboarding graph's back stack entry, created through Hilt
    private val viewModel by createViewModelLazy(
        OnboardingViewModel::class,
        storeProducer = { navEntry.viewModelStore },
        extrasProducer = { navEntry.defaultViewModelCreationExtras },
        factoryProducer = {
            HiltViewModelFactory(requireActivity(), navEntry.defaultViewModelProviderFactory)
        }
    )
    /**
     * Assigning these in refreshPermissionStates recomposes Content with the new toggle values.
     * All four start false until the first refresh.
     */
    private var cameraGranted by mutableStateOf(false)
    private var photoLibraryGranted by mutableStateOf(false)
    private var notificationGranted by mutableStateOf(false)
    private var locationGranted by mutableStateOf(false)

    // Permission result handlers
    private fun onPermissionResult(isGranted: Boolean) {
        // The isGranted value is ignored. Every permission is re-read, so one request result
        // updates all four toggles.
        refreshPermissionStates()
    }

    private fun onCameraToggleClick(launcher: ActivityResultLauncher<String>) {
        EventLogger.logEvent("permission_scr_toggle_camera_click")
        // A true rationale means the user has already denied this permission once. In that case
        // the toggle sends them to the app settings instead of asking again.
        if (ActivityCompat.shouldShowRequestPermissionRationale(
                requireActivity(),
                Manifest.permission.CAMERA
            )
        ) {
            PermissionUtils.openAppSettings(requireActivity())
        } else {
            launcher.launch(Manifest.permission.CAMERA)
        }
    }

    private fun onPhotoLibraryToggleClick(launcher: ActivityResultLauncher<Array<String>>) {
        EventLogger.logEvent("permission_scr_toggle_photo_library_click")
        // If any one of the three storage permissions needs a rationale, the user goes to
        // settings. Otherwise the whole storagePermissions array is requested at once through the
        // multi-permission launcher.
        if (ActivityCompat.shouldShowRequestPermissionRationale(
                requireActivity(),
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) ||
            ActivityCompat.shouldShowRequestPermissionRationale(
                requireActivity(),
                Manifest.permission.READ_MEDIA_IMAGES
            ) ||
            ActivityCompat.shouldShowRequestPermissionRationale(
                requireActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        ) {
            PermissionUtils.openAppSettings(requireActivity())
        } else {
            launcher.launch(PermissionUtils.storagePermissions)
        }
    }

    private fun onNotificationToggleClick(launcher: ActivityResultLauncher<String>) {
        EventLogger.logEvent("permission_scr_toggle_noti_click")
        // Below Android 13 there is no runtime notification permission, so the click is only
        // logged and nothing is requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    requireActivity(),
                    Manifest.permission.POST_NOTIFICATIONS
                )
            ) {
                PermissionUtils.openAppSettings(requireActivity())
            } else {
                launcher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        }
    }

    private fun onLocationToggleClick(launcher: ActivityResultLauncher<String>) {
        EventLogger.logEvent("permission_scr_toggle_location_click")
        if (ActivityCompat.shouldShowRequestPermissionRationale(
                requireActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        ) {
            PermissionUtils.openAppSettings(requireActivity())
        } else {
            launcher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
        }
    }

    /**
     * Runs after every launcher result and on each resume. This way, changes the user makes in the
     * system settings that the toggles open show up when they return.
     */
    private fun refreshPermissionStates() {
        // Returns early while the fragment is detached and leaves the last known flags as they
        // are.
        val context = context ?: return

        cameraGranted = PermissionUtils.hasCameraPermissions(context)
        photoLibraryGranted = PermissionUtils.hasStoragePermissions(context)
        notificationGranted = PermissionUtils.hasNotificationPermission(context)
        locationGranted = PermissionUtils.hasLocationPermissions(context)
    }

    private fun onGoClick() {
        EventLogger.logEvent("permission_scr_go_click")
        viewModel.setOnboarded()
        navigateSafely(PermissionDirections.actionToOpenApp())
    }

    @Composable
    override fun Content() {
        // This single-permission launcher is shared by the camera, notification and location
        // toggles. Its result only triggers a refresh.
        val permissionLauncher = rememberLauncherForActivityResult(
            contract = ActivityResultContracts.RequestPermission()
        ) { isGranted: Boolean ->
            onPermissionResult(isGranted)
        }
        // Photo access may take two permissions (before Android 10), so it has a launcher of its own.
        val photoPermissionLauncher = rememberLauncherForActivityResult(
            contract = ActivityResultContracts.RequestMultiplePermissions()
        ) { refreshPermissionStates() }

        // Each request lambda passes its matching launcher to the handler. The launchers are
        // registered during composition but used only on click.
        OnboardPermissionsScreen(
            cameraGranted = cameraGranted,
            requestCameraPermission = {
                onCameraToggleClick(permissionLauncher)
            },
            photoGranted = photoLibraryGranted,
            requestPhotoPermission = {
                onPhotoLibraryToggleClick(photoPermissionLauncher)
            },
            notificationGranted = notificationGranted,
            requestNotificationPermission = {
                onNotificationToggleClick(permissionLauncher)
            },
            locationGranted = locationGranted,
            requestLocationPermission = {
                onLocationToggleClick(permissionLauncher)
            },
            onNextScreen = {
                onGoClick()
            }
        )
    }


    override fun onScreenView() {
        super.onScreenView()
        EventLogger.logEvent("permission_scr")
        AdManager.releaseAds()
    }

    override fun onDestroy() {
        super.onDestroy()
        AdManager.showAppOpenAd()
    }

    /**
     * The refresh runs before the banner load on every resume, so toggles are correct as soon as
     * the user comes back from the settings screen.
     */
    override fun onResume() {
        super.onResume()
        refreshPermissionStates()
        AdManager.bannerAll
            .loadAds(requireActivity())
    }
}
