/*
 * Holds one captured media item with its coordinates, content Uri and optional address parts; only
 * latitude, longitude and imageUri lack defaults.
 */
package app.model

import android.net.Uri
import app.camera.modes.MediaType

data class LocatedImage(
    val id: Long = 0,
    val mediaType: MediaType = MediaType.Image,
    val thumbnail: String = "",
    val latitude: Double,
    val longitude: Double,
    val imageUri: Uri,
    val addressLine: String? = null,
    val addressAdmin: String? = null,
    val addressSubAdmin: String? = null,
    val countryName: String? = null,
)
