/*
 * Holds the address list and the selected address for an address screen, both as StateFlows fed by
 * repositories. On creation, two IO coroutines start in viewModelScope: one mirrors the image
 * repository's stream into addresses, and the other mirrors ManualAddressRepository into
 * selectedAddress. The UI edits location, then saveLocation stores it and selects the stored copy
 * with its new id.
 */
package address.view

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewModelScope
import app.location.ManualAddressRepository
import app.media.ImageEntityRepository
import app.model.ManualAddress
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import screen.BaseViewModel

class AddressViewModel(
    private val addressRepository: ImageEntityRepository
) : BaseViewModel() {

    private val mutableAddresses = MutableStateFlow<List<ManualAddress>>(emptyList())
    val addresses: StateFlow<List<ManualAddress>> = mutableAddresses.asStateFlow()

    private val mutableSelectedAddress = MutableStateFlow<ManualAddress?>(null)

    val selectedAddress: StateFlow<ManualAddress?> = mutableSelectedAddress.asStateFlow()

    var location by mutableStateOf<ManualAddress?>(value = null)

    init {
        viewModelScope.launch(context = Dispatchers.IO) {
            // Each emission replaces the whole list in reversed order, so [a, b, c] becomes [c, b,
            // a] and the repository's last item shows first.
            addressRepository.observeImages().collectLatest {
                mutableAddresses.value = it.reversed()
            }
        }

        viewModelScope.launch(context = Dispatchers.IO) {
            try {
                // This collector and updateLocation write the same flow, so whichever writes last
                // wins; if the stream throws, the error is printed and this collection ends.
                ManualAddressRepository.observe().collectLatest {
                    mutableSelectedAddress.value = it
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    /**
     * Saves the current [location] and selects it with the id returned by the repository.
     */
    fun saveLocation() {
        viewModelScope.launch(context = Dispatchers.IO) {
            // Reading location once into a local keeps the null check and the insert on the same
            // value even if location changes meanwhile.
            val safeLocation = location
            if (safeLocation != null) {
                val id = addressRepository.insertImage(
                    place = safeLocation
                )

                // The copy carries the id returned by insertImage, so the selection points at the
                // stored entry rather than the unsaved one.
                updateLocation(newValue = safeLocation.copy(id = id))
            }

        }
    }



    /**
     * Updates [selectedAddress] with [newValue].
     */
    fun updateLocation(newValue: ManualAddress) {
        viewModelScope.launch(context = Dispatchers.IO) {
            try {
                mutableSelectedAddress.value = newValue
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

}
