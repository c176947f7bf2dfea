package com.elrino.gpscamera.ui.screen.collection

import app.navigation.directions.SettingsDirections
import u8.s

sealed class CollectionDismissActions {

    companion object {
        /**
         * Reuses the settings dismiss action rather than a collection-specific one.
         */
        fun createDismissAction(): s = SettingsDirections.createDismissAction()
    }
}
