/*
 * Supplies the back stack entry's default ViewModel creation extras, reading the lazy entry only
 * when invoked, at ViewModel creation time.
 */
package com.elrino.gpscamera.ui.screen.camera

import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavBackStackEntry

class CreationExtrasProvider(
    private val lazy: Lazy<NavBackStackEntry>
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {

        return lazy.value
            .defaultViewModelCreationExtras
    }
}
