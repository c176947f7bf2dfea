/*
 * Shows the open screen through MapCameraContent, whose content callback logs a continue click and
 * navigates along the open-app continue action. Each resume starts loading the native open ads.
 */
package com.elrino.gpscamera.ui.screen.open

import androidx.compose.runtime.Composable
import app.ads2.AdManager
import app.mapcamera.MapCameraContent
import app.media.util.EventLogger
import app.navigation.extensions.navigateSafely
import screen.BaseScreenFragment

class OpenAppFragment : BaseScreenFragment() {
    private fun onContinueClick() {
        EventLogger.logEvent("open_scr_continue_click")
        navigateSafely(OpenAppNavigation.createRoute())
    }

    @Composable
    override fun Content() {
        // The function reference is passed as the content callback, so a continue press inside
        // MapCameraContent runs onContinueClick.
        MapCameraContent(content = ::onContinueClick)
    }

    override fun onScreenView() {
        super.onScreenView()
        EventLogger.logEvent("open_scr")
    }

    override fun onResume() {
        super.onResume()
        AdManager.nativeOpen.loadAds(requireContext())
    }
}
