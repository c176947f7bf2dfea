package com.elrino.gpscamera.ui.screen.open

import app.navigation.command.NavActionCommand
import app.navigation.command.NavCommand
import app.navigation.directions.ResourceIdsI

abstract class OpenAppNavigation {
    companion object {
        /**
         * Called without an instance; the route is always the same continue action.
         */
        fun createRoute(): NavCommand = NavActionCommand(ResourceIdsI.actionOpenAppContinue)
    }
}
