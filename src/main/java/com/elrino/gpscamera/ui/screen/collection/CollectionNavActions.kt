package com.elrino.gpscamera.ui.screen.collection

import app.navigation.directions.ResourceIdsI
import u8.a_2
import u8.s

sealed class CollectionNavActions {

    companion object {
        /**
         * Passes the same id as CollectionScreenActions.createSecondaryAction.
         */
        fun createNavAction(): s = a_2(ResourceIdsI.collectionSecondaryAction)
    }
}
