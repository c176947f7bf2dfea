/*
 * Gson model for a time zone: code, name, GMT offset as a Float, a daylight-saving flag and the
 * next offset change kept as raw text.
 */
package app.weather

import com.google.gson.annotations.SerializedName

data class TimeZone(
    @SerializedName("Code")
    val Code: String? = null,
    @SerializedName("Name")
    val Name: String? = null,
    @SerializedName("GmtOffset")
    val GmtOffset: Float? = null,
    @SerializedName("IsDaylightSaving")
    val IsDaylightSaving: Boolean? = null,
    @SerializedName("NextOffsetChange")
    val NextOffsetChange: String? = null
) {
}
