/*
 * Wraps the back stack entry's default factory in a HiltViewModelFactory with the host activity as
 * context, so Hilt view models can be built for that entry. requireActivity throws if the fragment
 * is detached when the factory is requested.
 */
package com.elrino.gpscamera.ui.screen.camera

import androidx.fragment.app.Fragment
import androidx.hilt.navigation.HiltViewModelFactory
import androidx.hilt.navigation.HiltViewModelFactory
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavBackStackEntry

class ViewModelFactoryProvider(
    private val fragment: Fragment,
    private val lazy: Lazy<NavBackStackEntry>,
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return HiltViewModelFactory(
            fragment.requireActivity(),
            lazy.value
                .defaultViewModelProviderFactory
        )
    }
}
