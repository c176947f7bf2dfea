/*
 * Returns the back stack entry's ViewModelStore, so view models kept there outlive a single
 * fragment and last while the entry stays on the back stack.
 */
package com.elrino.gpscamera.ui.screen.camera

import androidx.lifecycle.ViewModelStore
import androidx.navigation.NavBackStackEntry

class ViewModelStoreProvider(
    private val lazy: Lazy<NavBackStackEntry>
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return lazy.value.viewModelStore
    }
}
