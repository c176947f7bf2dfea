package app.onboarding

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.elrino.gpscamera.R

/** The uses offered on the welcome screen; SelectionGrid shows them as cards, three per row. */
enum class ItemType(@StringRes val title: Int, @DrawableRes val icon: Int?) {
    Travel(R.string.welcome_item_travel, R.drawable.ic_map),
    Work(R.string.welcome_item_work, R.drawable.ic_camera),
    RealEstate(R.string.welcome_item_real_estate, R.drawable.ic_location),
    Delivery(R.string.welcome_item_delivery, R.drawable.ic_check_in),
    Notes(R.string.welcome_item_notes, R.drawable.ic_note),
    Other(R.string.welcome_item_other, null),
}
