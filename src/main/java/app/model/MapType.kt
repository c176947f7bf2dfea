package app.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.elrino.gpscamera.R

/** The map style chosen in settings; stored by its name and read back with String.fromString(). */
enum class MapType(@DrawableRes val imageRes: Int, @StringRes val titleRes: Int) {
    Normal(R.drawable.map_type_normal, R.string.map_type_normal),
    Satellite(R.drawable.map_type_satellite, R.string.map_type_satellite),
    Terrain(R.drawable.map_type_terrain, R.string.map_type_terrain),
    Hybrid(R.drawable.map_type_hybrid, R.string.map_type_hybrid),
}
