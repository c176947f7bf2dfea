/*
 * Supplies the edit screen's navigation directions as ActionOnlyNavDirections, which carry only an
 * action id and no arguments, so each action must exist in the current graph.
 */
package com.elrino.gpscamera.ui.screen.edit_image.screen.edit

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.elrino.gpscamera.R

abstract class EditImageRoutes {
    companion object {
        fun cropRoute(): NavDirections {
            return ActionOnlyNavDirections(R.id.actionSaveFragmentToCropFragment)
        }

        fun saveRoute(): NavDirections {
            return ActionOnlyNavDirections(R.id.actionSaveFragmentToSaveFragment)
        }
    }
}
