package app.weather

import yl.c_2

/**
 * Same fields as Country; all nullable and defaulting to null.
 */
data class Region(
    @c_2("ID")
    val ID: String? = null,
    @c_2("LocalizedName")
    val LocalizedName: String? = null,
    @c_2("EnglishName")
    val EnglishName: String? = null
) {
}
