package location

import app.location.ManualAddressRepository

/**
 * The time a stamp shows: the chosen manual address's date and time, or null when there is none,
 * and the stamp then shows the running clock.
 */
object TimeProvider {
    val timestamp: Long? get() = ManualAddressRepository.observe().value?.timeStamp
}
