/*
 * Gson model for a region's ID and its localized and English names, all nullable.
 */
package app.weather

import com.google.gson.annotations.SerializedName

data class Region(
    @SerializedName("ID")
    val ID: String? = null,
    @SerializedName("LocalizedName")
    val LocalizedName: String? = null,
    @SerializedName("EnglishName")
    val EnglishName: String? = null
) {
}
