/*
 * Builds argument-free NavDirections for the two actions that leave the splash screen: one to home
 * and one to onboarding.
 */
package com.elrino.gpscamera.ui.screen.splash

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.elrino.gpscamera.R

abstract class SplashNavActions {
    companion object {
        fun splashToHomeAction(): NavDirections = ActionOnlyNavDirections(R.id.action_splash_to_home)
        fun splashToOnboardingAction(): NavDirections = ActionOnlyNavDirections(R.id.action_splash_to_onboarding)
    }
}
