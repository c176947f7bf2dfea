package com.elrino.gpscamera.ui.screen.camera

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavBackStackEntry

class ViewModelFactoryProvider(
    private val fragment: Fragment,
    private val lazy: Lazy<NavBackStackEntry>,
) : kotlin.jvm.functions.Function0<ViewModelProvider.Factory> {
    /**
     * requireActivity throws IllegalStateException if the fragment is detached, so invoke this
     * only while it is attached.
     */
    override fun invoke(): ViewModelProvider.Factory {
        return d6.a_2.a(
            fragment.requireActivity(),
            e6.a_2.a(lazy)
                .defaultViewModelProviderFactory
        )
    }
}
