/*
 * Holds one located place: its coordinates, a Long timestamp, a title and non-null address parts.
 */
package app.entity

data class AddressEntity(
    val id: Long,
    val latitude: Double,
    val longitude: Double,
    val timeStamp: Long,
    val title: String,
    val countryName: String,
    val addressAdmin: String,
    val addressSubAdmin: String,
    val addressLine: String
)
