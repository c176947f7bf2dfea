package com.elrino.gpscamera.ui.screen.collection

import com.elrino.gpscamera.R
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

sealed class CollectionScreenActions {

    companion object {
        /**
         * The two actions differ only in the resource id passed.
         */
        fun createPrimaryAction(): NavDirections = ActionOnlyNavDirections(R.id.collection_primary_action)
        fun createSecondaryAction(): NavDirections = ActionOnlyNavDirections(R.id.collection_secondary_action)

    }
}
