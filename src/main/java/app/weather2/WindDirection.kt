/*
 * Holds a wind bearing in degrees with localized and English names, mapped by Gson from Degrees,
 * Localized and English. It compares and hashes by all three fields.
 */
package app.weather2

import com.google.gson.annotations.SerializedName

class WindDirection(
    @SerializedName("Degrees") val degrees: Int = 0,
    @SerializedName("Localized") val localized: String = "",
    @SerializedName("English") val english: String = ""
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WindDirection) return false
        // All three fields must match. For example, two readings at 90 degrees with different
        // localized text are not equal.
        if (degrees != other.degrees) return false
        if (localized != other.localized) return false
        if (english != other.english) return false
        return true
    }

    override fun hashCode(): Int {
        // The hash starts from the degrees value directly and folds in both strings with a
        // multiplier of 31.
        var result = degrees
        result = 31 * result + localized.hashCode()
        result = 31 * result + english.hashCode()
        return result
    }

    override fun toString(): String {
        return "DirectionMultiResponse(degrees=$degrees, localized=$localized, english=$english)"
    }
}
