/*
 * Holds one measurement in metric and imperial forms, read by Gson from the Metric and Imperial
 * keys. It is Parcelable by writing each UnitValue in turn and reading them back in the same
 * order.
 */
package app.weather2

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * As a data class, its equality compares both parts through UnitValue.equals.
 */
data class DualValue(
    @SerializedName("Metric") val metric: UnitValue = UnitValue(),
    @SerializedName("Imperial") val imperial: UnitValue = UnitValue()
): Parcelable {

    override fun toString(): String {
        return "ValueMultiResponse(metric=$metric, imperial=$imperial)"
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * No header or marker is written, so the reader must read metric first and then imperial.
     * Swapping either side would swap the values.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        metric.writeToParcel(dest, flags)
        imperial.writeToParcel(dest, flags)
    }

    companion object CREATOR : Parcelable.Creator<DualValue> {
        /**
         * Argument order matches the write order above.
         */
        override fun createFromParcel(parcel: Parcel): DualValue {
            return DualValue(
                UnitValue.CREATOR.createFromParcel(parcel),
                UnitValue.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<DualValue?> {
            return arrayOfNulls(size)
        }
    }
}
