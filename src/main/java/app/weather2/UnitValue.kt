/*
 * Holds one number with its unit text and unit-type code, as Gson maps them from Value, Unit and
 * UnitType. It has hand-written value equality and a Parcelable form that writes a float, a string
 * and an int, then reads them back in that order.
 */
package app.weather2

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class UnitValue(
    @SerializedName("Value") val value: Float = 0f,
    @SerializedName("Unit") val unit: String = "",
    @SerializedName("UnitType") val unitType: Int = 0
) : Parcelable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UnitValue) return false
        // Float.compareTo treats NaN as equal to NaN and 0f as different from -0f. For example,
        // two NaN values compare equal, so equals stays reflexive and agrees with Float.hashCode.
        if (value.compareTo(other.value) != 0) return false
        if (unit != other.unit) return false
        if (unitType != other.unitType) return false
        return true
    }

    override fun hashCode(): Int {
        // Fields are combined with a multiplier of 31. For example, the same value and unit with
        // unitType 1 versus 2 gives hashes that differ by exactly 1.
        var result = value.hashCode()
        result = 31 * result + unit.hashCode()
        result = 31 * result + unitType
        return result
    }

    override fun toString(): String {
        return "ValueResponse(value=$value, unit=$unit, unitType=$unitType)"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The write order here is the contract that createFromParcel depends on.
        dest.writeFloat(value)
        dest.writeString(unit)
        dest.writeInt(unitType)
    }

    companion object CREATOR : Parcelable.Creator<UnitValue> {
        override fun createFromParcel(parcel: Parcel): UnitValue {
            // Reads in write order. The !! asserts the non-null string that writeToParcel stores
            // from unit.
            return UnitValue(parcel.readFloat(), parcel.readString()!!, parcel.readInt())
        }

        override fun newArray(size: Int): Array<UnitValue?> {
            return arrayOfNulls(size)
        }
    }
}
