/*
 * Gson model for an administrative area; every field is nullable and defaults to null, so absent
 * JSON keys leave it null.
 */
package app.weather

import com.google.gson.annotations.SerializedName

data class AdministrativeArea(
    @SerializedName("ID")
    val ID: String? = null,
    @SerializedName("LocalizedName")
    val LocalizedName: String? = null,
    @SerializedName("EnglishName")
    val EnglishName: String? = null,
    @SerializedName("Level")
    val Level: Int? = null,
    @SerializedName("LocalizedType")
    val LocalizedType: String? = null,
    @SerializedName("EnglishType")
    val EnglishType: String? = null,
    @SerializedName("CountryID")
    val CountryID: String? = null
) {
    /**
     * An empty companion lets extension functions be declared on AdministrativeArea.Companion.
     */
    companion object
}
