package app.weather

import yl.c_2

/**
 * Same shape as Imperial; every field is nullable and defaults to null.
 */
data class Metric(
    @c_2("Value")
    val Value: Int? = null,
    @c_2("Unit")
    val Unit: String? = null,
    @c_2("UnitType")
    val UnitType: Int? = null
) {
}
