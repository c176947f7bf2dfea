/*
 * Gson model for a parent city's key and its localized and English names, all nullable.
 */
package app.weather

import com.google.gson.annotations.SerializedName

data class ParentCity(
    @SerializedName("Key")
    val Key: String? = null,
    @SerializedName("LocalizedName")
    val LocalizedName: String? = null,
    @SerializedName("EnglishName")
    val EnglishName: String? = null
) {
}
