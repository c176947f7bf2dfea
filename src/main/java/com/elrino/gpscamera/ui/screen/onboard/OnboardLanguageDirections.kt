package com.elrino.gpscamera.ui.screen.onboard

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import app.navigation.directions.ResourceIdsI

abstract class OnboardLanguageDirections {

    /**
     * The bundle is rebuilt from the stored flag on every read; its key must match the name the
     * destination reads.
     */
    private data class ActionOnboardLanguageFragmentSelf(val alternative: Boolean) : NavDirections {
        override val actionId = ResourceIdsI.actionOnboardLanguageFragmentSelf
        override val arguments: Bundle
            get() = bundleOf("alternative" to alternative)
    }

    private data class ActionToOnboardWelcome(
        val alternative: Boolean,
        val savedSelected: Boolean,
    ) : NavDirections {
        override val actionId = ResourceIdsI.actionToOnboardWelcome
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
         * Both flags default to false, so a plain call still sends both keys, each set to false.
         */
        fun actionToOnboardWelcome(alternative: Boolean = false, savedSelected: Boolean = false): NavDirections =
            ActionToOnboardWelcome(alternative, savedSelected)
    }

}
