package app.media

import app.settings.RemoteConfig

/** Reads remote flags (CommonConfig) from the app's RemoteConfig cache. */
class RemoteConfigRepository(
    private val remoteConfig: RemoteConfig
) {
    fun getBoolean(key: String, default: Boolean): Boolean = remoteConfig.getBoolean(key, default)

    fun getInt(key: String, default: Int): Int = remoteConfig.getInt(key, default)

    fun putRawValue(key: String, rawValue: String) = remoteConfig.putRawValue(key, rawValue)
}
