package app.gps

import androidx.annotation.StringRes
import com.elrino.gpscamera.R

/** The edit GPS screen's tabs: saved manual places, or the tracked place. */
enum class GpsTab(@StringRes val titleRes: Int) {
    Manual(R.string.gps_tab_manual),
    Automatic(R.string.gps_tab_automatic),
}
