/*
 * Holds a saved place with coordinates, a timestamp, a title and address fields that default to
 * empty strings.
 */
package app.model

data class ManualAddress(
    val id: Long = 0,
    val latitude: Double,
    val longitude: Double,
    val timeStamp: Long,
    val title: String = "",
    val countryName: String = "",
    val addressAdmin: String = "",
    val addressSubAdmin: String = "",
    val addressLine: String = "",
)
