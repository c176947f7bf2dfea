/*
 * Gson model for a country with an ID and localized and English names, all nullable.
 */
package app.weather

import com.google.gson.annotations.SerializedName

data class Country(
    @SerializedName("ID")
    val ID: String? = null,
    @SerializedName("LocalizedName")
    val LocalizedName: String? = null,
    @SerializedName("EnglishName")
    val EnglishName: String? = null
) {
    companion object
}
