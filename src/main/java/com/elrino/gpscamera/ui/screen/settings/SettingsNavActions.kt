/*
 * Builds argument-free NavDirections for the three actions that leave the settings screen, which
 * SettingsFragment passes to navigateSafely.
 */
package com.elrino.gpscamera.ui.screen.settings

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.elrino.gpscamera.R

abstract class SettingsNavActions {
    companion object {
        fun fileNameAction(): NavDirections = ActionOnlyNavDirections(R.id.action_settings_to_file_name)
        fun languageAction(): NavDirections = ActionOnlyNavDirections(R.id.action_settings_to_language)
        fun mapTypeAction(): NavDirections = ActionOnlyNavDirections(R.id.action_settings_to_map_type)
    }
}
