package com.elrino.gpscamera.ui.screen.home

import com.elrino.gpscamera.R
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

abstract class HomeActions {

    companion object {
        /**
         * Each getter builds a fresh ActionOnlyNavDirections around a fixed action id, so callers never
         * share a command instance.
         */
        fun getCameraAction(): NavDirections = ActionOnlyNavDirections(R.id.action_camera)
        fun getCollectionAction(): NavDirections = ActionOnlyNavDirections(R.id.action_collection)
        fun getEditImageAction(): NavDirections = ActionOnlyNavDirections(R.id.action_edit_image)
        fun getGpsAction(): NavDirections = ActionOnlyNavDirections(R.id.action_edit_gps)
        fun getSettingsAction(): NavDirections = ActionOnlyNavDirections(R.id.action_home)
        fun getTemplateAction(): NavDirections = ActionOnlyNavDirections(R.id.action_template)

    }
}
