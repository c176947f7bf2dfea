/*
 * Groups a speed Value with a Direction, both defaulting to empty instances.
 */
package weather

data class Wind(
	val speed: Value = Value(),
	val direction: Direction = Direction()
)
