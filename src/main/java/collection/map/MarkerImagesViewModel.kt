/*
 * Holds screen state as flows: a loading flag, the images whose files exist, the images shown for
 * one marker, and a selected capture. Construction starts collecting the repository's image stream
 * on the IO dispatcher. Each emitted list is checked against the disk: entries for missing files
 * are deleted from the repository, and the surviving images are published. The marker list is then
 * narrowed to those survivors, and loading is cleared. deleteSelectedImage acts on whatever
 * setSelectedImage last stored.
 */
package collection.map

import app.ixneren.ImageStorage
import app.ixneren.LocationTracker
import androidx.lifecycle.viewModelScope
import app.model.LocatedImage
import app.capture.CaptureMedia
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import screen.BaseViewModel
import app.media.MediaStoreImageSource
import java.io.File

class MarkerImagesViewModel(
    private val imageRepository: MediaStoreImageSource,
    private val locationProvider: LocationTracker
) : BaseViewModel() {

    /**
     * Starts true and is set false only once an emission has been filtered, so it stays true if
     * the stream fails first.
     */
    private val _loading = MutableStateFlow(true)
    val loading: StateFlow<Boolean> = _loading.asStateFlow()

    private val _existingImages = MutableStateFlow<List<LocatedImage>>(emptyList())
    val existingImages: StateFlow<List<LocatedImage>> = _existingImages.asStateFlow()

    private val _markerImages = MutableStateFlow<List<LocatedImage>>(ArrayList())
    val markerImages: StateFlow<List<LocatedImage>> = _markerImages.asStateFlow()

    private val _selectedImage = MutableStateFlow<CaptureMedia?>(null)
    val selectedImage: StateFlow<CaptureMedia?> = _selectedImage.asStateFlow()

    init {
        // IO is used because filtering does File.exists checks and repository deletes.
        viewModelScope.launch(Dispatchers.IO) {
            loadImages()
        }
    }

    private suspend fun loadImages() {
        try {
            // collectLatest cancels filtering of an older list at its next suspension point when a
            // newer list arrives.
            imageRepository.observeImages().collectLatest { images ->
                filterExistingImages(images)
            }
        } catch (e: Exception) {
            // Any exception ends collection for good; it is only printed.
            e.printStackTrace()
        }
    }

    private suspend fun filterExistingImages(sourceImages: List<LocatedImage>) {

        // An image whose file is missing is removed from the repository; only images whose file
        // exists are kept.
        val permanentImages = buildList {
            sourceImages.forEach { image ->
                if (!File(image.imageUri.path.toString()).exists()) {
                    imageRepository.deleteImage(image.imageUri)
                }
                if (File(image.imageUri.path.toString()).exists()) {
                    add(image)
                }
            }
        }
        _existingImages.value = permanentImages.toList()
        // A marker's list drops the images that are gone (deleted from the preview).
        _markerImages.value = _markerImages.value.filter { marked -> permanentImages.any { it.imageUri == marked.imageUri } }
        _loading.value = false
    }

    public fun deleteSelectedImage(onSuccess: () -> Unit, onFailure: (Exception) -> Unit) {

        // Nothing happens, and neither callback runs, when there is no selection or its uri is
        // null.
        val uri = _selectedImage.value?.uri

        if (uri != null && _selectedImage.value != null) {
            ImageStorage.deleteImage(uri, onSuccess = { onSuccess() }, onFailure = { onFailure(it) })
            // The repository entry is removed on IO without waiting for ImageStorage's result.
            viewModelScope.launch(Dispatchers.IO) {
                imageRepository.deleteImage(uri)
            }
        }

    }

    fun setSelectedImage(image: CaptureMedia?) {
        // Passing null clears the selection, which turns deleteSelectedImage into a no-op.
        _selectedImage.value = image
    }

    fun setMarkerImages(imagesOnMarker: List<LocatedImage>) {
        // Replaces the marker list wholesale; later emissions only remove entries from it.
        _markerImages.value = imagesOnMarker.toMutableList()
    }
}
