package com.elrino.gpscamera.ui.screen.home

import app.navigation.directions.ResourceIdsI
import commands.NavActionCommand
import commands.NavCommand

abstract class HomeActions {

    companion object {
        /**
         * Each getter builds a fresh NavActionCommand around a fixed action id, so callers never
         * share a command instance.
         */
        fun getCameraAction(): NavCommand = NavActionCommand(ResourceIdsI.actionCamera)
        fun getCollectionAction(): NavCommand = NavActionCommand(ResourceIdsI.actionCollection)
        fun getEditImageAction(): NavCommand = NavActionCommand(ResourceIdsI.actionEditImage)
        fun getGpsAction(): NavCommand = NavActionCommand(ResourceIdsI.actionEditGps)
        fun getHomeAction(): NavCommand = NavActionCommand(ResourceIdsI.actionHome)
        fun getTemplateAction(): NavCommand = NavActionCommand(ResourceIdsI.actionTemplate)

    }
}
