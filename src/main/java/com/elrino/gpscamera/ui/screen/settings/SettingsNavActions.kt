package com.elrino.gpscamera.ui.screen.settings

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import app.navigation.directions.ResourceIdsI

abstract class SettingsNavActions {
    companion object {
        /**
         * Each call builds a new action-only direction. It passes no arguments, only the action
         * id.
         */
        fun settingsAction(): NavDirections = ActionOnlyNavDirections(ResourceIdsI.actionSettingsToFileName)
        fun languageAction(): NavDirections = ActionOnlyNavDirections(ResourceIdsI.actionSettingsToLanguage)
        fun mapTypeAction(): NavDirections = ActionOnlyNavDirections(ResourceIdsI.actionSettingsToMapType)
    }
}
