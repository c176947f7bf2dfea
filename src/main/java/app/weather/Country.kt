package app.weather

import yl.c_2

data class Country(
    @c_2("ID")
    val ID: String? = null,
    @c_2("LocalizedName")
    val LocalizedName: String? = null,
    @c_2("EnglishName")
    val EnglishName: String? = null
) {
    /**
     * Empty companion lets extension functions be declared on Country.
     */
    companion object
}
