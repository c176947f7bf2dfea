/*
 * Pairs a media item's URI and thumbnail string with coordinates; unlike AddressEntity, its
 * address fields may be null.
 */
package app.entity

import android.net.Uri
import app.camera.modes.MediaType

data class ImageEntity(
    val id: Long,
    val mediaType: MediaType, val thumbnail: String, val latitude: Double, val longitude: Double,
    val imageUri: Uri, val addressLine: String?, val addressAdmin: String?, val addressSubAdmin: String?, val countryName: String?
)
