/*
 * Pairs a wind speed, given in metric and imperial, with its direction, as Gson maps them from
 * Speed and Direction. Equality and hash delegate to those two parts.
 */
package app.weather2

import com.google.gson.annotations.SerializedName

class WindReading(
    @SerializedName("Speed") val speed: DualValue = DualValue(),
    @SerializedName("Direction") val direction: WindDirection = WindDirection()
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WindReading) return false
        // DualValue equality in turn compares both UnitValue sides.
        if (speed != other.speed) return false
        if (direction != other.direction) return false
        return true
    }

    override fun hashCode(): Int {
        // Combined with a multiplier of 31, so equal readings give equal hashes.
        var result = speed.hashCode()
        result = 31 * result + direction.hashCode()
        return result
    }

    override fun toString(): String {
        return "WindMultiResponse(speed=$speed, direction=$direction)"
    }
}
