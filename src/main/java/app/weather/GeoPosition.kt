package app.weather

import yl.c_2

/**
 * Elevation defaults to an empty object; only the coordinates default to null.
 */
data class GeoPosition(
    @c_2("Latitude")
    val Latitude: Double? = null,
    @c_2("Longitude")
    val Longitude: Double? = null,
    @c_2("Elevation")
    val Elevation: Elevation? = Elevation()
) {
}
