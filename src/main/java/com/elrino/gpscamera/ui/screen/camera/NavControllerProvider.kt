/*
 * Returns the back stack entry for the given destination or graph id from the fragment's
 * NavController; getBackStackEntry throws IllegalArgumentException when no such entry is on the
 * back stack.
 */
package com.elrino.gpscamera.ui.screen.camera

import androidx.fragment.app.Fragment
import androidx.navigation.NavBackStackEntry
import androidx.navigation.fragment.findNavController

class NavControllerProvider(
    private val fragment: Fragment,
    private val id: Int
) : () -> NavBackStackEntry {
    override fun invoke(): NavBackStackEntry {
        return fragment
            .findNavController()
            .getBackStackEntry(id)
    }
}
