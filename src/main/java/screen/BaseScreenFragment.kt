package screen

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.di.FragmentComponent
import app.media.SettingsRepository
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder
import theme.AppTheme

/**
 * Base of the screen fragments: shows Content in a ComposeView. It is also their Hilt fragment
 * base, injected from the fragment component of app.di.AppComponents when attached, with Hilt's
 * view model factory as the default one.
 */
abstract class BaseScreenFragment : Fragment(), GeneratedComponentManagerHolder {
    lateinit var settingsRepository: SettingsRepository

    private val componentManager by lazy { FragmentComponentManager(this) }
    private var injected = false

    override fun componentManager(): FragmentComponentManager = componentManager

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (!injected) {
            injected = true
            inject(generatedComponent() as FragmentComponent)
        }
    }

    /** A fragment with its own injector in the fragment component overrides this. */
    protected open fun inject(component: FragmentComponent) = component.injectBase(this)

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent { AppTheme { this@BaseScreenFragment.Content() } }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onScreenView()
    }

    @Composable
    abstract fun Content()

    /** Runs each time the screen's view is made. */
    open fun onScreenView() {}

    fun showToastRes(@StringRes resId: Int) = Toast.makeText(requireContext(), resId, Toast.LENGTH_SHORT).show()
}
