/*
 * Pairs a float reading with its unit text and an integer unit type.
 */
package weather

data class Value(
	val value: Float = 0.0f,
	val unit: String = "",
	val unitType: Int = 0
)
