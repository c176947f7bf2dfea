package app.weather

import yl.c_2

/**
 * Identified by Key rather than the ID used by Country and Region.
 */
data class ParentCity(
    @c_2("Key")
    val Key: String? = null,
    @c_2("LocalizedName")
    val LocalizedName: String? = null,
    @c_2("EnglishName")
    val EnglishName: String? = null
) {
}
