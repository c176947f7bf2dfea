/*
 * Builds the navigation action, with no arguments, that moves from onboarding to the permission
 * screen.
 */
package com.elrino.gpscamera.ui.screen.onboard

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.elrino.gpscamera.R

abstract class OnboardDirections {

    companion object {
        fun actionToOnboardPermission(): NavDirections =
            ActionOnlyNavDirections(R.id.action_to_onboard_permission)
    }

}
