package com.elrino.gpscamera.ui.activity

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.config.CommonConfig
import app.di.ActivityComponent
import app.media.SettingsRepository
import app.media.util.LocaleContextWrapper
import com.elrino.gpscamera.app.App
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import dagger.hilt.internal.GeneratedComponentManagerHolder

/**
 * Base of MainActivity and its Hilt activity base: injected from the activity component of
 * app.di.AppComponents once a context is available, with Hilt's view model factory as the default
 * one. Shown in the app language chosen in the settings.
 */
abstract class BaseActivity : AppCompatActivity(), GeneratedComponentManagerHolder {
    lateinit var settingsRepository: SettingsRepository

    private val componentManager by lazy { ActivityComponentManager(this) }
    private var savedStateHandleHolder: SavedStateHandleHolder? = null
    private var injected = false

    init {
        addOnContextAvailableListener { inject() }
    }

    private fun inject() {
        if (!injected) {
            injected = true
            (generatedComponent() as ActivityComponent).inject(this as MainActivity)
        }
    }

    override fun componentManager(): ActivityComponentManager = componentManager

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleContextWrapper(newBase).withAppLanguage())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedStateHandleHolder = componentManager.savedStateHandleHolder.also {
            if (it.isInvalid) it.setExtras(defaultViewModelCreationExtras)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        savedStateHandleHolder?.clear()
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)

    private val config by lazy { CommonConfig(App.instance.remoteConfigRepository) }

    /** The remote settings this activity runs with, read once. */
    fun appConfig(): CommonConfig = config
}
