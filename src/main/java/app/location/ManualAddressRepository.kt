package app.location

import app.model.ManualAddress
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The manual address chosen on the edit-location screen, held for this run of the app. null means
 * none: the stamps then show the tracked (geocoded) address.
 */
object ManualAddressRepository {
    private val manualAddress = MutableStateFlow<ManualAddress?>(null)

    fun observe(): StateFlow<ManualAddress?> = manualAddress.asStateFlow()

    fun save(address: ManualAddress?) {
        manualAddress.value = address
    }
}
