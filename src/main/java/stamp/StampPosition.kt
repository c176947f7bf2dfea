/*
 * Each position pairs the picker's icon with its label. The image editor aligns the stamp to the
 * top or bottom centre by this value.
 */
package stamp

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.elrino.gpscamera.R

/** Where the stamp sits on the photo. */
enum class StampPosition(@DrawableRes val iconRes: Int, @StringRes val labelRes: Int) {
    Top(R.drawable.stamp_position_top, R.string.stamp_position_top),
    Bottom(R.drawable.stamp_position_bottom, R.string.stamp_position_bottom),
}
