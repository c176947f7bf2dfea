package com.elrino.gpscamera.ui.screen.location

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.fragment.app.viewModels
import address.view.AddressViewModel
import address.view.EditGpsContent
import app.ads2.AdManager
import app.location.LocationStore
import app.media.util.EventLogger
import app.media.util.PermissionUtils
import app.navigation.extensions.handleBackClick
import app.navigation.extensions.popBackStackSafely
import app.navigation.extensions.showAdIfDue
import app.maptype.MapTypeMapper
import screen.BaseScreenFragment

class EditLocationFragment : BaseScreenFragment() {
    override fun onScreenView() {
        super.onScreenView()
        EventLogger.logEvent("edit_gps_scr")
    }

    override fun onResume() {
        super.onResume()

        AdManager.bannerAdController.loadAndShow(requireActivity())
        showAdIfDue()

        // Without location permission, the location is marked pending in settingsRepository.
        if (!PermissionUtils.hasLocationPermissions(requireContext())) {
            AdManager.nativeAdController.load(requireActivity())
            settingsRepository.setLocationPending(true)
        }
        // This check runs after the permission check, so a pending flag set just above also
        // reaches it. Either way the native ad loads on each resume.
        if (settingsRepository.isLocationPending()) {
            AdManager.nativeAdController.load(requireActivity())
        }
    }

    private val viewModel by viewModels<AddressViewModel>()

    @Composable
    override fun Content() {
        val addresses by viewModel.addresses.collectAsState()
        val mapType = MapTypeMapper.toMapType(settingsRepository.mapType())

        // Saving writes to LocationStore before popping back. Reset only refreshes the timestamp,
        // and pick behaves like a back press.
        EditGpsContent(
            viewModel = viewModel,
            addresses = addresses,
            mapType = mapType,
            onSave = { location ->
                LocationStore.save(location)
                popBackStackSafely()
            },
            onReset = { viewModel.refreshTimestamp() },
            onPick = { handleBackClick() }
        )
    }
}
