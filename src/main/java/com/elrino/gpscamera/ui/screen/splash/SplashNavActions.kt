package com.elrino.gpscamera.ui.screen.splash

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import app.navigation.directions.ResourceIdsI

abstract class SplashNavActions {
    companion object {
        /**
         * Neither direction carries arguments. Each holds only the action id from splash.
         */
        fun splashToHomeAction(): NavDirections = ActionOnlyNavDirections(ResourceIdsI.actionSplashToHome)
        fun splashToOnboardingAction(): NavDirections = ActionOnlyNavDirections(ResourceIdsI.actionSplashToOnboarding)
    }
}
