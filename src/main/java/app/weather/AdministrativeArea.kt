package app.weather

import yl.c_2

/**
 * Every field defaults to null, so absent values never fail construction.
 */
data class AdministrativeArea(
    @c_2("ID")
    val ID: String? = null,
    @c_2("LocalizedName")
    val LocalizedName: String? = null,
    @c_2("EnglishName")
    val EnglishName: String? = null,
    @c_2("Level")
    val Level: Int? = null,
    @c_2("LocalizedType")
    val LocalizedType: String? = null,
    @c_2("EnglishType")
    val EnglishType: String? = null,
    @c_2("CountryID")
    val CountryID: String? = null
) {
    /**
     * Empty companion lets extension functions be declared on AdministrativeArea.
     */
    companion object
}
