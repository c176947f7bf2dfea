/*
 * Supplies navigation actions from the camera screens through companion functions, so the abstract
 * class itself is never instantiated. Each result is an ActionOnlyNavDirections holding only an
 * action id, so destinations receive an empty arguments bundle.
 */
package com.elrino.gpscamera.ui.screen.camera

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import resources.R

/**
 * Navigation actions available from the camera screens.
 */
abstract class CameraNavDirections {

    companion object {

        fun toGalleryAction(): NavDirections =
            ActionOnlyNavDirections(actionId = R.id.action_to_gallery)

        fun toCameraAction(): NavDirections =
            ActionOnlyNavDirections(actionId = R.id.action_to_camera)

        fun toPreviewAction(): NavDirections =
            ActionOnlyNavDirections(actionId = R.id.action_to_preview)

        fun toSettingsAction(): NavDirections =
            ActionOnlyNavDirections(actionId = R.id.action_to_settings)
    }

}
