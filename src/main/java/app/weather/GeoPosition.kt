/*
 * Gson model for latitude, longitude and elevation; Elevation defaults to an empty instance while
 * the coordinates default to null.
 */
package app.weather

import com.google.gson.annotations.SerializedName

data class GeoPosition(
    @SerializedName("Latitude")
    val Latitude: Double? = null,
    @SerializedName("Longitude")
    val Longitude: Double? = null,
    @SerializedName("Elevation")
    val Elevation: Elevation? = Elevation()
) {
}
