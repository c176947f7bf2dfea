package com.elrino.gpscamera.ui.screen.camera

import androidx.lifecycle.ViewModelStore
import androidx.navigation.NavBackStackEntry

class ViewModelStoreProvider(
    private val lazy: Lazy<NavBackStackEntry>
) : kotlin.jvm.functions.Function0<ViewModelStore> {
    /**
     * Called when the ViewModel is first needed, and this store sets its lifetime.
     */
    override fun invoke(): ViewModelStore {
        return e6.a_2.a(lazy).viewModelStore
    }
}
