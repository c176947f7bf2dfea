/*
 * Provides argument-free navigation directions for the collection screen: the primary action leads
 * to marker images and the secondary action to the image preview.
 */
package com.elrino.gpscamera.ui.screen.collection

import com.elrino.gpscamera.R
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

sealed class CollectionScreenActions {

    companion object {
        fun toMarkerImages(): NavDirections = ActionOnlyNavDirections(R.id.collection_primary_action)
        fun toImagePreview(): NavDirections = ActionOnlyNavDirections(R.id.collection_secondary_action)

    }
}
