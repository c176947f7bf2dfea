/*
 * Holds a direction in degrees, with localized and English labels.
 */
package weather

data class Direction(
	val degree: Int = 0,
	val localized: String = "",
	val english: String = ""
)
