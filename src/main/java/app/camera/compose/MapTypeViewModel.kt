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

/**
 * Each state is read from the repository once, at construction, and is not refreshed if stored
 * values change later.
 */
class MapTypeViewModel(private val settingsRepository: SettingsRepository) : BaseViewModel() {

    private val mapTypeEnabledState = mutableStateOf(settingsRepository.settingThree)

    private val trafficEnabledState = mutableStateOf(settingsRepository.settingFour)

    private val mapTypeState = mutableStateOf(settingsRepository.language)

    fun isTrafficEnabled(): Boolean = trafficEnabledState.value

    fun isMapTypeEnabled(): Boolean = mapTypeEnabledState.value

    fun getMapTypeState(): AppLanguage = mapTypeState.value

    fun getMapStyle() = settingsRepository.config.toAppSettings()

    fun getMapType() = settingsRepository.configTwo.fromString()

    fun loadSettings() {
        // Writes the in-memory value back to the repository, blocking the calling thread until the
        // write completes.
        runBlocking { settingsRepository.setLanguage(getMapTypeState()) }
    }

    /**
     * The UI state changes first, then the value is persisted.
     */
    fun setTrafficEnabled(newValue: Boolean) {
        setTrafficEnabledState(newValue)
        settingsRepository.setFlag(newValue)
    }

    fun setMapTypeEnabled(newValue: Boolean) {
        setMapTypeEnabledState(newValue)
        settingsRepository.setBooleanSetting(newValue)
    }

    fun saveMapStyle(configs: AppSettings) {
        settingsRepository.setConfig(configs.fromAppSettings())
    }

    fun saveMapType(mapType: MapType) {
        // Stores the entry's string form, which is the form fromString matches when reading.
        settingsRepository.setConfigTwo(mapType.toString())
    }

    fun setMapTypeState(mapType: AppLanguage) {
        mapTypeState.value = mapType
    }

    private fun setMapTypeEnabledState(newValue: Boolean) {
        mapTypeEnabledState.value = newValue
    }

    private fun setTrafficEnabledState(newValue: Boolean) {
        trafficEnabledState.value = newValue
    }
}
