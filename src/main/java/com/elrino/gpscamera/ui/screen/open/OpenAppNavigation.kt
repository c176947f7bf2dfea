/*
 * Builds the NavDirections that OpenAppFragment follows when continue is clicked.
 */
package com.elrino.gpscamera.ui.screen.open

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.elrino.gpscamera.R

abstract class OpenAppNavigation {
    companion object {
        fun createRoute(): NavDirections = ActionOnlyNavDirections(R.id.action_open_app_continue)
    }
}
