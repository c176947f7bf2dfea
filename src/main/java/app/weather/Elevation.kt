/*
 * Gson model pairing metric and imperial readings; both default to empty instances.
 */
package app.weather

import com.google.gson.annotations.SerializedName

data class Elevation(
    @SerializedName("Metric")
    val Metric: Metric? = Metric(),
    @SerializedName("Imperial")
    val Imperial: Imperial? = Imperial()
) {
}
