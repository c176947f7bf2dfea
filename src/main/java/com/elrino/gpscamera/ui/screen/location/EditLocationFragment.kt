/*
 * Hosts the GPS location editing screen by passing AddressViewModel's address list and the stored
 * map type into EditGpsContent. Each resume loads banner ads, may show an ad that is due, and
 * loads the native bottom-sheet ad depending on location permission and a stored flag. Completing
 * an edit saves the location to ManualAddressRepository and then leaves the screen.
 */
package com.elrino.gpscamera.ui.screen.location

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.fragment.app.viewModels
import address.view.AddressViewModel
import address.view.EditGpsContent
import app.ads2.AdManager
import app.location.ManualAddressRepository
import app.media.util.EventLogger
import app.media.util.PermissionUtils
import app.navigation.extensions.handleBackClick
import app.navigation.extensions.popBackStackSafely
import app.navigation.extensions.showAdIfDue
import app.camera.modes.fromString
import screen.BaseScreenFragment

class EditLocationFragment : BaseScreenFragment() {
    override fun onScreenView() {
        super.onScreenView()
        // Logged on every screen view, after the base class handling.
        EventLogger.logEvent("edit_gps_scr")
    }

    override fun onResume() {
        super.onResume()

        AdManager.bannerAll.loadAds(requireActivity())
        showAdIfDue()

        // Missing location permission also records in settingsRepository that permission was
        // requested, and the next check reads that flag.
        if (!PermissionUtils.hasLocationPermissions(requireContext())) {
            AdManager.nativeBottomSheet.loadAds(requireActivity())
            settingsRepository.setPermissionRequested(true)
        }
        // True right after the block above sets the flag, so that path loads the bottom-sheet ad
        // again here.
        if (settingsRepository.isPermissionRequested) {
            AdManager.nativeBottomSheet.loadAds(requireActivity())
        }
    }

    /**
     * The view model is scoped to this fragment, so the address list survives recomposition and
     * configuration changes but not leaving the screen.
     */
    private val viewModel by viewModels<AddressViewModel>()

    @Composable
    override fun Content() {
        // Each new emission from addresses recomposes Content with the updated list.
        val addresses by viewModel.addresses.collectAsState()
        // The stored map type string is turned into the map type value that EditGpsContent
        // expects.
        val mapType = settingsRepository.mapType.fromString()

        // Completing writes to ManualAddressRepository before popping back. Adding stores the place (saveLocation),
        // and back behaves like a back press.
        EditGpsContent(
            viewModel = viewModel,
            manualAddressList = addresses,
            mapType = mapType,
            onComplete = { location ->
                ManualAddressRepository.save(location)
                popBackStackSafely()
            },
            onManualAddressAdded = { viewModel.saveLocation() },
            onBack = { handleBackClick() }
        )
    }
}
