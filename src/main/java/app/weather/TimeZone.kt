package app.weather

import yl.c_2

/**
 * GmtOffset is a Float, so it can hold fractional values; all fields default null.
 */
data class TimeZone(
    @c_2("Code")
    val Code: String? = null,
    @c_2("Name")
    val Name: String? = null,
    @c_2("GmtOffset")
    val GmtOffset: Float? = null,
    @c_2("IsDaylightSaving")
    val IsDaylightSaving: Boolean? = null,
    @c_2("NextOffsetChange")
    val NextOffsetChange: String? = null
) {
}
