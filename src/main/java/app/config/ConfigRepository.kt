package app.config

import app.media.RemoteConfigRepository
import com.elrino.gpscamera.app.App
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The remote settings as flows: the ad placements (AppConfig) and the common flags (CommonConfig),
 * both read from the app's RemoteConfig cache when first asked for, and whether the remote config
 * is ready to be applied.
 */
object ConfigRepository {
    private val enabled = MutableStateFlow(false)
    private val appConfig by lazy { MutableStateFlow(AppConfig(App.instance.remoteConfigRepository)) }
    private val commonConfig by lazy { MutableStateFlow(CommonConfig(App.instance.remoteConfigRepository)) }

    fun enabledFlow(): StateFlow<Boolean> = enabled
    fun appConfigFlow(): StateFlow<AppConfig> = appConfig
    fun commonConfigFlow(): StateFlow<CommonConfig> = commonConfig

    fun setEnabled() {
        enabled.value = true
    }

    /** Reads both configs again, e.g. after new remote values were stored. */
    fun reload(remoteConfigRepository: RemoteConfigRepository) {
        appConfig.value = AppConfig(remoteConfigRepository)
        commonConfig.value = CommonConfig(remoteConfigRepository)
    }
}
