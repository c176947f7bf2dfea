package app.model

import androidx.annotation.StringRes
import com.elrino.gpscamera.R

/** The folders the image picker filters by (MediaStoreImageSource.getImages). */
enum class PhotoFolder(@StringRes val titleRes: Int) {
    All(R.string.photo_folder_all),
    Camera(R.string.photo_folder_camera),
    Screenshots(R.string.photo_folder_screenshots),
    Download(R.string.photo_folder_download),
}
