package app.weather

import yl.c_2

/**
 * Both default to empty objects rather than null, though still nullable.
 */
data class Elevation(
    @c_2("Metric")
    val Metric: Metric? = Metric(),
    @c_2("Imperial")
    val Imperial: Imperial? = Imperial()
) {
}
