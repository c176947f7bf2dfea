/*
 * Gson model for an imperial measurement: an integer value, unit text and unit type code, all
 * nullable.
 */
package app.weather

import com.google.gson.annotations.SerializedName

data class Imperial(
    @SerializedName("Value")
    val Value: Int? = null,
    @SerializedName("Unit")
    val Unit: String? = null,
    @SerializedName("UnitType")
    val UnitType: Int? = null
) {
}
