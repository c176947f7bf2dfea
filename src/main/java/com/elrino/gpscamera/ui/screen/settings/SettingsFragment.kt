package com.elrino.gpscamera.ui.screen.settings

import androidx.compose.runtime.Composable
import androidx.fragment.app.viewModels
import androidx.hilt.navigation.HiltViewModelFactory
import androidx.navigation.fragment.findNavController
import app.ads2.AdManager
import app.camera.compose.MapTypeViewModel
import camera.SettingsContent
import app.media.util.EventLogger
import app.media.util.StoreHelper
import app.navigation.directions.ResourceIdsI
import extensions.handleBackClick
import extensions.navigateSafely
import extensions.showAdIfDue
import screen.BaseScreenFragment

class SettingsFragment : BaseScreenFragment() {

    /**
     * Resolved on first access. getBackStackEntry throws if the settings destination is not on the
     * back stack.
     */
    private val backStackEntry by lazy {
        findNavController().getBackStackEntry(ResourceIdsI.settingsFragment)
    }

    // Scoped to this destination's back stack entry
    private val viewModel: MapTypeViewModel by viewModels(
        ownerProducer = { backStackEntry },
        factoryProducer = {
            HiltViewModelFactory(requireActivity(), backStackEntry.defaultViewModelProviderFactory)
        }
    )

    private fun onVibrateToggled(isEnabled: Boolean) {
        EventLogger.logEvent("setting_scr_vibrate_click")
        viewModel.setMapTypeEnabled(isEnabled)
    }

    private fun onRateClick() {
        EventLogger.logEvent("setting_scr_rating_click")
        // A detached fragment has no context, so the store action is skipped, but the click is
        // still logged.
        context?.let { StoreHelper.rateApp(it) }
    }

    private fun onShareClick() {
        EventLogger.logEvent("setting_scr_share_click")
        context?.let { StoreHelper.shareApp(it) }
    }

    private fun onFileNameClick() {
        EventLogger.logEvent("setting_scr_file_name_click")
        // The event is logged first, so it is recorded whatever navigateSafely then does.
        navigateSafely(this, SettingsNavActions.settingsAction())
    }

    private fun onBackClick() {
        EventLogger.logEvent("setting_scr_back_click")
        handleBackClick(this)
    }

    private fun onSoundToggled(isEnabled: Boolean) {
        EventLogger.logEvent("setting_scr_sound_click")
        viewModel.setTrafficEnabled(isEnabled)
    }

    private fun onMapTypeClick() {
        EventLogger.logEvent("setting_scr_map_type_click")
        navigateSafely(this, SettingsNavActions.mapTypeAction())
    }

    private fun onLanguageClick() {
        EventLogger.logEvent("setting_scr_language_click")
        navigateSafely(this, SettingsNavActions.languageAction())
    }

    @Composable
    override fun Content() {
        SettingsContent(
            isVibrateOn = viewModel.isTrafficEnabled(),
            onVibrateToggle = { onVibrateToggled(it) },
            isSoundOn = viewModel.isMapTypeEnabled(),
            onSoundToggle = { onSoundToggled(it) },
            onMapTypeClick = { onMapTypeClick() },
            onLanguageClick = { onLanguageClick() },
            onRateClick = { onRateClick() },
            onShareClick = { onShareClick() },
            onFileNameClick = { onFileNameClick() },
            onBackClick = { onBackClick() }
        )
    }

    /**
     * This runs every time the fragment is destroyed, including when it is popped, and it runs
     * after super.onDestroy.
     */
    override fun onDestroy() {
        super.onDestroy()
        AdManager.showAppOpenAd()
    }

    override fun onResume() {
        super.onResume()
        // The banner load restarts on every resume, including a return from the file name, map
        // type or language screen.
        AdManager.getBannerAll().loadAlternativeWithTimeout(requireActivity())
        showAdIfDue(this)
    }

    override fun onScreenView() {
        super.onScreenView()
        EventLogger.logEvent("setting_scr")
        // Every screen view logs the event and then releases ads.
        AdManager.releaseAds()
    }
}
