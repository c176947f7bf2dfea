/*
 * Builds argument-free navigation directions to the image preview, so the chosen media travels
 * separately, as the map screen does through its view model.
 */
package com.elrino.gpscamera.ui.screen.collection

import com.elrino.gpscamera.R
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

sealed class CollectionNavActions {

    companion object {
        /**
         * Passes the same id as CollectionScreenActions.toImagePreview.
         */
        fun toImagePreview(): NavDirections = ActionOnlyNavDirections(R.id.collection_secondary_action)
    }
}
