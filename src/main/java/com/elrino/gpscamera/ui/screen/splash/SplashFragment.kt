package com.elrino.gpscamera.ui.screen.splash

import androidx.compose.runtime.Composable
import androidx.lifecycle.lifecycleScope
import app.di.FragmentComponent
import app.navigation.extensions.navigateSafely
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import screen.BaseScreenFragment
import ui.splash.SplashScreen

/**
 * The first screen: shows the splash for a while, then goes home once onboarding is done, or to
 * the onboarding before that.
 */
class SplashFragment : BaseScreenFragment() {
    override fun inject(component: FragmentComponent) = component.injectSplash(this)

    @Composable
    override fun Content() {
        SplashScreen.showSplash(showAds = true)
    }

    override fun onScreenView() {
        super.onScreenView()
        viewLifecycleOwner.lifecycleScope.launch {
            delay(SPLASH_MILLIS)
            navigateSafely(
                if (settingsRepository.isOnboarded) SplashNavActions.splashToHomeAction()
                else SplashNavActions.splashToOnboardingAction()
            )
        }
    }

    private companion object {
        const val SPLASH_MILLIS = 2000L
    }
}
