/*
 * Settings screen that shows SettingsContent and sends each user action to a handler, which logs
 * an analytics event before it acts. Vibrate and sound are read from and written to a
 * MapTypeViewModel that is shared across the settings navigation graph. The other actions open the
 * store's rate or share flow, go to the file-name, map-type or language screens, or go back. Ad
 * work follows the lifecycle: banners load and a due ad may show on resume, ads are released on
 * screen view, and the app-open ad is shown on destroy.
 */
package com.elrino.gpscamera.ui.screen.settings

import androidx.compose.runtime.Composable
import androidx.fragment.app.viewModels
import androidx.hilt.navigation.HiltViewModelFactory
import androidx.navigation.fragment.findNavController
import app.ads2.AdManager
import app.camera.compose.MapTypeViewModel
import app.camera.compose.SettingsContent
import app.media.util.EventLogger
import app.media.util.StoreHelper
import com.elrino.gpscamera.R
import app.navigation.extensions.handleBackClick
import app.navigation.extensions.navigateSafely
import app.navigation.extensions.showAdIfDue
import screen.BaseScreenFragment

class SettingsFragment : BaseScreenFragment() {

    /**
     * Resolved on first access. getBackStackEntry throws if the settings graph is not on the
     * back stack.
     */
    private val backStackEntry by lazy {
        findNavController().getBackStackEntry(R.id.settings_graph)
    }

    // Scoped to the settings graph's back stack entry, so the setting screens share one view model
    private val viewModel: MapTypeViewModel by viewModels(
        ownerProducer = { backStackEntry },
        factoryProducer = {
            HiltViewModelFactory(requireActivity(), backStackEntry.defaultViewModelProviderFactory)
        }
    )

    /**
     * Each handler logs its event first, so the click is recorded even when the action that
     * follows does nothing.
     */
    private fun onVibrateToggled(isEnabled: Boolean) {
        EventLogger.logEvent("setting_scr_vibrate_click")
        viewModel.setVibrateEnabled(isEnabled)
    }

    private fun onRateClick() {
        EventLogger.logEvent("setting_scr_rating_click")
        // When the fragment has no context, such as after it is detached, the store call is
        // skipped but the event is still logged.
        context?.let { StoreHelper.rateApp(it) }
    }

    private fun onShareClick() {
        EventLogger.logEvent("setting_scr_share_click")
        context?.let { StoreHelper.shareApp(it) }
    }

    private fun onFileNameClick() {
        EventLogger.logEvent("setting_scr_file_name_click")
        // The destination comes from SettingsNavActions, which only gives an action id and passes
        // no arguments.
        navigateSafely(SettingsNavActions.fileNameAction())
    }

    private fun onBackClick() {
        EventLogger.logEvent("setting_scr_back_click")
        handleBackClick()
    }

    private fun onSoundToggled(isEnabled: Boolean) {
        EventLogger.logEvent("setting_scr_sound_click")
        viewModel.setSoundEnabled(isEnabled)
    }

    private fun onMapTypeClick() {
        EventLogger.logEvent("setting_scr_map_type_click")
        navigateSafely(SettingsNavActions.mapTypeAction())
    }

    private fun onLanguageClick() {
        EventLogger.logEvent("setting_scr_language_click")
        navigateSafely(SettingsNavActions.languageAction())
    }

    @Composable
    override fun Content() {
        // Both switch values are read from the view model each time this composes, and each toggle
        // writes back through it.
        SettingsContent(
            vibrateEnabled = viewModel.isVibrateEnabled(),
            onVibrateChange = { onVibrateToggled(it) },
            soundEnabled = viewModel.isSoundEnabled(),
            onSoundChange = { onSoundToggled(it) },
            onMapClick = { onMapTypeClick() },
            onLanguageClick = { onLanguageClick() },
            onRatingClick = { onRateClick() },
            onShareClick = { onShareClick() },
            onChangeFileNameClick = { onFileNameClick() },
            onTopActionClick = { onBackClick() }
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy, so the app-open ad is requested once this screen's teardown
        // has started.
        AdManager.showAppOpenAd()
    }

    override fun onResume() {
        super.onResume()
        // Banners are reloaded on every resume, including a return from a settings sub-screen.
        AdManager.bannerAll.loadAds(requireActivity())
        showAdIfDue()
    }

    override fun onScreenView() {
        super.onScreenView()
        EventLogger.logEvent("setting_scr")
        // The screen-view event is logged before ads are released.
        AdManager.releaseAds()
    }
}
