package app.marker

import com.google.android.gms.maps.model.LatLng

/**
 * Nothing here restricts the element type held in listImage.
 */
data class Marker(
    val latLng: LatLng,
    val listImage: List<Any>,
    val name: String
)
