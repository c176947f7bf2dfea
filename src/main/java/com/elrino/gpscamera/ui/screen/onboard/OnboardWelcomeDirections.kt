/*
 * Supplies the navigation actions for the welcome screen. One reopens the same screen and packs
 * its two flags into a bundle. The other carries no arguments and leads onward to the destination
 * screen.
 */
package com.elrino.gpscamera.ui.screen.onboard

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.elrino.gpscamera.R

abstract class OnboardWelcomeDirections {
    private data class ActionOnboardWelcomeFragmentSelf(val alternative: Boolean, val savedSelected: Boolean) : NavDirections {
        override val actionId = R.id.action_onboard_welcome_fragment_self
        /**
         * Uses the same keys, "alternative" and "savedSelected", as the language screen's action
         * to the welcome screen, so both routes deliver the same argument names.
         */
        override val arguments: Bundle
            get() = bundleOf(
                "alternative" to alternative,
                "savedSelected" to savedSelected,
            )
    }

    companion object {
        fun actionOnboardWelcomeFragmentSelf(
            alternative: Boolean,
            savedSelected: Boolean,
        ): NavDirections =
            ActionOnboardWelcomeFragmentSelf(alternative, savedSelected)

        /**
         * Nothing is carried forward, so the alternative and savedSelected flags stop at this
         * screen.
         */
        fun actionToOnboardDestination(): NavDirections =
            ActionOnlyNavDirections(R.id.action_to_onboard_destination)

    }
}
