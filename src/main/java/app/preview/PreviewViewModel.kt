/*
 * Holds the state of an image preview screen: a gallery list filtered by folder, a stored note,
 * the bitmap being edited, the uri of the last saved image, template styles and the shown-tips
 * string. At creation two IO coroutines start: one reloads the list whenever the folder flow
 * changes, and the other mirrors the stored note. Rotate and flip replace the bitmap on IO, and
 * saveWithLocation writes it with the current address and records the new uri, which
 * deleteSavedImage later uses. Errors in the loading and saving coroutines are printed and leave
 * the earlier state unchanged.
 */
package app.preview

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewModelScope
import app.ixneren.ImageStorage
import app.location.LocationTracker
import app.media.MediaStoreImageSource
import app.media.SettingsRepository
import app.media.TemplateRepository
import app.media.util.BitmapUtils
import app.model.LocatedImage
import app.model.TemplateStyle
import app.routing.Tip
import com.elrino.gpscamera.app.App
import stamp.StampTemplate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import app.model.PhotoFolder
import gallery.media.MediaItem
import screen.BaseViewModel

class PreviewViewModel(
    private val app: App,
    private val imageRepository: MediaStoreImageSource,
    private val settingsRepository: SettingsRepository,
    private val templateStyleRepository: TemplateRepository,
) : BaseViewModel() {

    /**
     * Starts from the stored value, and after that only selectTip changes it, through the private
     * setter.
     */
    private val _shownTips = mutableStateOf(settingsRepository.getShownTips())
    var shownTips: String
        get() = _shownTips.value
        private set(value) {
            _shownTips.value = value
        }

    private val _images = MutableStateFlow<List<MediaItem>>(emptyList())
    val images: StateFlow<List<MediaItem>> = _images.asStateFlow()

    private val _note = MutableStateFlow("")
    val note: StateFlow<String> = _note.asStateFlow()

    private val _bitmap = MutableStateFlow<Bitmap?>(null)
    val bitmap: StateFlow<Bitmap?> = _bitmap.asStateFlow()

    private val _currentFolder = MutableStateFlow<PhotoFolder>(PhotoFolder.All)
    val folderFilter: StateFlow<PhotoFolder> = _currentFolder.asStateFlow()

    private val _templateStyles = MutableStateFlow<List<TemplateStyle>>(emptyList())
    val templateStyles: StateFlow<List<TemplateStyle>> = _templateStyles.asStateFlow()


    /**
     * Stays null until a save's callback sets it, so deleteSavedImage does nothing before the
     * first save.
     */
    var uri: Uri? by mutableStateOf(null)

    init {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // A StateFlow gives a new collector its current value first, so PhotoFolder.All is
                // loaded at start. collectLatest restarts the block for each new folder. Setting a
                // folder equal to the current one emits nothing, which is why reloadFolder exists.
                _currentFolder.collectLatest { folder ->
                    try { _images.value = imageRepository.getImages(app, folder) } catch (e: Exception) { e.printStackTrace() }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        viewModelScope.launch(Dispatchers.IO) {
            try {
                settingsRepository.observeNote().collectLatest {
                    _note.value = it
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    fun setPhotoFolder(photoFolder: PhotoFolder) {
        _currentFolder.value = photoFolder
    }

    fun updateBitmap(bitmap: Bitmap?) {
        // Set at once (not launched), so a save or a screen that follows this call reads the new bitmap.
        run {
            try {
                _bitmap.value = bitmap
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun saveWithLocation(context: Context) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // Nothing is saved when no bitmap has been set.
                val bitmap = _bitmap.value ?: return@launch
                // With no known address, the coordinates become 0.0 and the text fields null. The
                // image uri stays empty until the save reports the real one.
                val locatedImage = LocatedImage(
                    latitude = LocationTracker.address.value?.latitude ?: 0.0,
                    longitude = LocationTracker.address.value?.longitude ?: 0.0,
                    imageUri = Uri.EMPTY,
                    addressLine = LocationTracker.address.value?.getAddressLine(0),
                    addressAdmin = LocationTracker.address.value?.adminArea,
                    addressSubAdmin = LocationTracker.address.value?.subAdminArea,
                    countryName = LocationTracker.address.value?.countryName,
                )
                // The coroutine suspends until saveBitmap calls back. If the callback never runs,
                // the coroutine stays suspended and the repository update below never happens.
                suspendCoroutine { cont ->
                    ImageStorage.saveBitmap(context, bitmap, locatedImage, { newUri ->
                        uri = newUri
                        cont.resume(Unit)
                    })
                }
                // The stored record is the same location data, now carrying the uri the save
                // returned.
                uri?.let {
                    imageRepository.updateImage(locatedImage.copy(imageUri = it))
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun rotateBitmap() {
        viewModelScope.launch(Dispatchers.IO) {
            // update may run its function more than once if another change lands at the same time.
            // Each call turns the image 90 degrees, so four calls bring it back to its first
            // orientation. A null bitmap stays null.
            _bitmap.update {
                it?.let { current -> BitmapUtils.rotate(current, 90f) }
            }
        }
    }

    fun reloadFolder() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // Reloads the current folder, for when its contents change but the folder itself
                // does not.
                _images.value = imageRepository.getImages(app, _currentFolder.value)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun selectTip(tip: Tip) {
        settingsRepository.setTip(tip)
        // shownTips is read again so it matches the tip just stored.
        shownTips = settingsRepository.getShownTips()
    }

    /**
     * The file and the repository record are deleted separately. The callbacks report only the
     * ImageStorage result, and the record deletion is launched whatever that result turns out to
     * be.
     */
    fun deleteSavedImage(onSuccess: () -> Unit, onFailure: (Exception) -> Unit) {
        uri?.let { uri ->
            ImageStorage.deleteImage(uri, { onSuccess() }, { onFailure(it) })
            viewModelScope.launch(Dispatchers.IO) {
                imageRepository.deleteImage(uri)
            }
        }
    }

    fun flipBitmap() {
        viewModelScope.launch(Dispatchers.IO) {
            _bitmap.update {
                it?.let { current -> BitmapUtils.flipHorizontal(current) }
            }
        }
    }

    fun loadTemplateStyles() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val items = mutableListOf<TemplateStyle>()
                val savedTemplates = templateStyleRepository.loadTemplates()
                // Items follow the order of StampTemplate.entries. A saved style replaces the default
                // for its template, and saved styles for templates not in that list are left out.
                for (template in StampTemplate.entries) {
                    // For example, if only one template has a saved style, that entry comes from
                    // storage and every other entry is a new default TemplateStyle for its
                    // template.
                    val item = savedTemplates.find { template == it.template } ?: TemplateStyle(
                        template = template,
                    )
                    items.add(item)
                }
                _templateStyles.value = items
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}

/** The tips shown so far, as stored. */
private fun SettingsRepository.getShownTips(): String = tipsShown
