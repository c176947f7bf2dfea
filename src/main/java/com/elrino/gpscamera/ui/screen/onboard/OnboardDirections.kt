package com.elrino.gpscamera.ui.screen.onboard

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import app.navigation.directions.ResourceIdsI

abstract class OnboardDirections {

    companion object {
        /**
         * Action with no arguments to the onboarding permission screen.
         */
        fun actionToOnboardPermission(): NavDirections =
            ActionOnlyNavDirections(ResourceIdsI.actionToOnboardPermission)
    }

}
