// Stand-in for androidx.hilt:hilt-navigation-fragment (not served here): hiltNavGraphViewModels with
// the library's signature and work, a view model scoped to a navigation graph on the back stack and
// made by Hilt's view model factory (HiltViewModelFactory of hilt-navigation). Not the real library.
package androidx.hilt.navigation.fragment

import androidx.annotation.IdRes
import androidx.annotation.MainThread
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.hilt.navigation.HiltViewModelFactory
import androidx.lifecycle.ViewModel
import androidx.navigation.fragment.findNavController

/**
 * Returns a property delegate for a view model scoped to the navigation graph [navGraphId], which
 * must be on the back stack; the view model lives as long as that graph's back stack entry.
 */
@MainThread
inline fun <reified VM : ViewModel> Fragment.hiltNavGraphViewModels(@IdRes navGraphId: Int): Lazy<VM> {
    val backStackEntry by lazy { findNavController().getBackStackEntry(navGraphId) }
    return createViewModelLazy(
        VM::class,
        storeProducer = { backStackEntry.viewModelStore },
        extrasProducer = { backStackEntry.defaultViewModelCreationExtras },
        factoryProducer = { HiltViewModelFactory(requireActivity(), backStackEntry) },
    )
}
