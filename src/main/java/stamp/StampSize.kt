package stamp

import androidx.annotation.StringRes
import com.elrino.gpscamera.R

/** The stamp's size, stored in the fontSize column; scale multiplies every size. */
enum class StampSize(val scale: Float, @StringRes val labelRes: Int) {
    Small(0.8f, R.string.stamp_size_small),
    Medium(1f, R.string.stamp_size_medium),
    Large(1.2f, R.string.stamp_size_large),
}
