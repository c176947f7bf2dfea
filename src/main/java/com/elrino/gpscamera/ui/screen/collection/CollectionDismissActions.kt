/*
 * Exposes the settings graph's dismiss action as this collection screen's navigation directions.
 */
package com.elrino.gpscamera.ui.screen.collection

import app.navigation.directions.SettingsDirections
import androidx.navigation.NavDirections

sealed class CollectionDismissActions {

    companion object {
        fun createDismissAction(): NavDirections = SettingsDirections.createDismissAction()
    }
}
