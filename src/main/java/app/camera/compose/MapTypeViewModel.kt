/*
 * Keeps sound, vibration and language in Compose state, read once from SettingsRepository at
 * construction, while file name and map type go straight to and from the repository. Sound and
 * vibration setters update state and persist in the same call. Map types are stored as their
 * toString value.
 */
package app.camera.compose

import androidx.compose.runtime.mutableStateOf
import app.media.SettingsRepository
import app.model.AppLanguage
import app.model.AppSettings
import app.model.MapType
import app.model.fromAppSettings
import app.camera.modes.fromString
import app.model.toAppSettings
import screen.BaseViewModel
import kotlinx.coroutines.runBlocking

class MapTypeViewModel(private val settingsRepository: SettingsRepository) : BaseViewModel() {

    private val soundEnabledState = mutableStateOf(settingsRepository.isSoundEnabled)

    private val vibrateEnabledState = mutableStateOf(settingsRepository.isVibrateEnabled)

    private val languageState = mutableStateOf(settingsRepository.language)

    fun isVibrateEnabled(): Boolean = vibrateEnabledState.value

    fun isSoundEnabled(): Boolean = soundEnabledState.value

    fun getLanguage(): AppLanguage = languageState.value

    fun getFileNameSettings() = settingsRepository.fileName.toAppSettings()

    /**
     * This reads the repository on every call instead of caching the value in state like sound or
     * vibration.
     */
    fun getMapType() = settingsRepository.mapType.fromString()

    fun saveLanguage() {
        // runBlocking holds the calling thread until setLanguage completes.
        runBlocking { settingsRepository.setLanguage(getLanguage()) }
    }

    fun setVibrateEnabled(newValue: Boolean) {
        setVibrateEnabledState(newValue)
        settingsRepository.setVibrateEnabled(newValue)
    }

    fun setSoundEnabled(newValue: Boolean) {
        setSoundEnabledState(newValue)
        settingsRepository.setSoundEnabled(newValue)
    }

    fun saveFileNameSettings(settings: AppSettings) {
        settingsRepository.setFileName(settings.fromAppSettings())
    }

    fun saveMapType(mapType: MapType) {
        settingsRepository.setMapType(mapType.toString())
    }

    /**
     * This only updates state, so saveLanguage must be called to persist the change.
     */
    fun setLanguage(language: AppLanguage) {
        languageState.value = language
    }

    private fun setSoundEnabledState(newValue: Boolean) {
        soundEnabledState.value = newValue
    }

    private fun setVibrateEnabledState(newValue: Boolean) {
        vibrateEnabledState.value = newValue
    }
}
