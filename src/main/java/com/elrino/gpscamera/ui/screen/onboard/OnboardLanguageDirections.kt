/*
 * Produces the navigation actions for the onboarding language screen: one that reopens the same
 * screen and one that moves on to the welcome screen. Both carry boolean flags in an argument
 * bundle under fixed keys.
 */
package com.elrino.gpscamera.ui.screen.onboard

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import com.elrino.gpscamera.R

abstract class OnboardLanguageDirections {

    private data class ActionOnboardLanguageFragmentSelf(val alternative: Boolean) : NavDirections {
        override val actionId = R.id.action_onboard_language_fragment_self
        /**
         * The bundle is rebuilt on every read, so it always holds the current flag under the key
         * "alternative".
         */
        override val arguments: Bundle
            get() = bundleOf("alternative" to alternative)
    }

    /**
     * As a data class, two instances with the same pair of flags are equal, and both flags are
     * written into the bundle.
     */
    private data class ActionToOnboardWelcome(
        val alternative: Boolean,
        val savedSelected: Boolean,
    ) : NavDirections {
        override val actionId = R.id.action_to_onboard_welcome
        override val arguments: Bundle
            get() = bundleOf(
                "alternative" to alternative,
                "savedSelected" to savedSelected,
            )
    }

    companion object {
        fun actionToSelf(alternative: Boolean): NavDirections =
            ActionOnboardLanguageFragmentSelf(alternative)

        /**
         * Both flags default to false, so calling it with no arguments sends alternative=false and
         * savedSelected=false.
         */
        fun actionToOnboardWelcome(alternative: Boolean = false, savedSelected: Boolean = false): NavDirections =
            ActionToOnboardWelcome(alternative, savedSelected)
    }

}
