package com.elrino.gpscamera.ui.screen.collection

import app.navigation.directions.ResourceIdsI
import u8.a_2
import u8.s

sealed class CollectionScreenActions {

    companion object {
        /**
         * The two actions differ only in the resource id passed.
         */
        fun createPrimaryAction(): s = a_2(ResourceIdsI.collectionPrimaryAction)
        fun createSecondaryAction(): s = a_2(ResourceIdsI.collectionSecondaryAction)

    }
}
