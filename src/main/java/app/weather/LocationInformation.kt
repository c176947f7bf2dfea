package app.weather

import com.google.gson.annotations.SerializedName

/**
 * The place found by the geoposition search. Key names it for the current-conditions call; every
 * field defaults to null, like its parts.
 */
data class LocationInformation(
    @SerializedName("Key")
    val Key: String? = null,
    @SerializedName("LocalizedName")
    val LocalizedName: String? = null,
    @SerializedName("EnglishName")
    val EnglishName: String? = null,
    @SerializedName("Region")
    val Region: Region? = null,
    @SerializedName("Country")
    val Country: Country? = null,
    @SerializedName("AdministrativeArea")
    val AdministrativeArea: AdministrativeArea? = null,
    @SerializedName("TimeZone")
    val TimeZone: TimeZone? = null,
    @SerializedName("GeoPosition")
    val GeoPosition: GeoPosition? = null,
    @SerializedName("ParentCity")
    val ParentCity: ParentCity? = null
)
