/*
 * Holds the camera screen's state and turns camera output into saved, location-tagged media. UI
 * calls replace fields of an immutable CameraUiState through StateFlow copies, while settings and
 * template flows collected in init feed the note and template style. A still frame goes from the
 * ImageProxy through OpenCV crop, mirror and rotation into a Bitmap, may get the preview drawn
 * over it, and is then stored and inserted into the image repository. A recorded video is tracked
 * through recorder events, and exportCapturedVideo later reads it back, builds template overlays
 * from the frames given to setFrames, writes a thumbnail and runs the composition exporter.
 * _capturedMedia is the shared state that saving, exporting and deleting all read.
 */
package app.camera

import app.ixneren.ImageStorage
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.util.Log
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageProxy
import androidx.camera.core.ZoomState
import androidx.camera.video.VideoRecordEvent
import androidx.lifecycle.viewModelScope
import app.model.LocatedImage
import app.model.TemplateStyle
import app.camera.modes.AspectRatio
import app.camera.modes.FlashMode
import app.camera.modes.MediaType
import app.camera.modes.Orientation
import app.camera.modes.TimerMode
import com.elrino.gpscamera.app.App
import app.overlay.FrameAnimation
import app.overlay.OverlaySpec
import app.capture.CaptureMedia
import app.composition.MediaSegment
import app.overlay.AnimatedOverlay
import app.composition.ExportState
import app.composition.ExportUiState
import app.overlay.OverlayLayer
import app.camera.recording.RecordingStatus
import app.location.LocationTracker
import app.camera.quality.ExportQuality
import app.composition.CompositionExporter
import androidx.compose.ui.unit.IntSize
import mapping.TemplateMapper
import stamp.StampPosition
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import screen.BaseViewModel
import org.opencv.android.Utils
import org.opencv.core.Core
import org.opencv.core.Mat
import app.media.util.BitmapUtils
import app.media.MediaStoreImageSource
import app.media.SettingsRepository
import app.media.TemplateRepository
import app.media.util.MatUtils

/**
 * The repositories supply settings, template styles and the image index, and compositionExporter
 * renders videos with overlays.
 */
internal class CameraViewModel(
  private val context: App,
  private val compositionExporter: CompositionExporter,
  private val imageRepository: MediaStoreImageSource,
  private val settingsRepository: SettingsRepository,
  private val templateStyleRepository: TemplateRepository
) : BaseViewModel() {
  /**
   * Starts on the back lens, with the compass flag read once from settings; every later change
   * goes through copy in update.
   */
  private val _uiState =
    MutableStateFlow(
      CameraUiState(cameraId = CameraSelector.LENS_FACING_BACK, compassEnabled = settingsRepository.isCompassEnabled)
    )
  val uiState: StateFlow<CameraUiState> = _uiState.asStateFlow()

  private val _templateStyle = MutableStateFlow(TemplateStyle())
  val templateStyle: StateFlow<TemplateStyle> = _templateStyle.asStateFlow()

  /**
   * Pairs the note-enabled flag with the note text; it stays false and empty until the settings
   * flows in init emit.
   */
  private val _note = MutableStateFlow(false to "")
  val note: StateFlow<Pair<Boolean, String>> = _note.asStateFlow()

  private val _capturedMedia = MutableStateFlow<CaptureMedia?>(null)
  val capturedMedia: StateFlow<CaptureMedia?> = _capturedMedia.asStateFlow()

  private val _exportState = MutableStateFlow(ExportUiState())
  private val exportState: StateFlow<ExportUiState> = _exportState.asStateFlow()

  /**
   * Template frames as handed to setFrames, in order; null entries are kept here and only replaced
   * when overlays are built.
   */
  private val _templates = MutableStateFlow<List<Bitmap?>>(ArrayList())

  private val templates: StateFlow<List<Bitmap?>> = _templates.asStateFlow()

  init {
    viewModelScope.launch(Dispatchers.IO) {
      // combine waits until both settings flows have emitted once, then republishes the pair on
      // every change of either.
      combine(settingsRepository.observeNoteEnabled(), settingsRepository.observeNote()) { enabled, content ->
        enabled to content
      }.collectLatest { _note.value = it }
    }
    viewModelScope.launch(Dispatchers.IO) {
      // Uses the first stored style whose template matches the mapped id; when none matches, a
      // default style for that template is used, so templateStyle always follows the chosen
      // template.
      combine(settingsRepository.observeTemplate(), templateStyleRepository.observeTemplates()) { templateId, styles ->
        styles.firstOrNull { it?.template == TemplateMapper.map(templateId) }
          ?: TemplateStyle(template = TemplateMapper.map(templateId))
      }.collectLatest { _templateStyle.value = it }
    }
  }

  private val _segments = MutableStateFlow<List<MediaSegment>>(emptyList())
  val segments: StateFlow<List<MediaSegment>> = _segments.asStateFlow()

  // Frame size of the first recorded segment
  private val videoResolution: StateFlow<IntSize> =
    segments
      .map { list -> list.firstOrNull()?.resolution(context) ?: IntSize.Zero }
      .stateIn(viewModelScope, SharingStarted.Eagerly, IntSize.Zero)

  /**
   * Replacing the list also recomputes videoResolution from its first segment.
   */
  fun setSegments(mediaSegments: List<MediaSegment>) { _segments.value = mediaSegments }

  fun setCaptureMode(cameraCaptureMode: MediaType) {
    _uiState.update { it.copy(cameraCaptureMode = cameraCaptureMode) }
  }

  /**
   * Maps CameraX recorder events onto RecordingStatus, converting recorded nanoseconds to
   * milliseconds, so 2_500_000_000 ns becomes 2500 ms; other event types leave the state
   * unchanged.
   */
  fun onRecorderEvent(event: VideoRecordEvent) {
    when (event) {
      is VideoRecordEvent.Start, is VideoRecordEvent.Resume -> {
        val millis = event.recordingStats.recordedDurationNanos / 1_000_000
        _uiState.update { it.copy(recordState = RecordingStatus.Recording(millis)) }
      }
      is VideoRecordEvent.Status -> {
        val millis = event.recordingStats.recordedDurationNanos / 1_000_000
        // Status events also arrive while paused, so the current Paused state is kept with the new
        // time instead of switching back to Recording.
        _uiState.update {
          it.copy(
            recordState =
              if (it.recordState is RecordingStatus.Paused) RecordingStatus.Paused(millis)
              else RecordingStatus.Recording(millis)
          )
        }
      }
      is VideoRecordEvent.Pause -> {
        val millis = event.recordingStats.recordedDurationNanos / 1_000_000
        _uiState.update { it.copy(recordState = RecordingStatus.Paused(millis)) }
      }
      is VideoRecordEvent.Finalize -> {
        val uri = event.outputResults.outputUri
        // Finalize keeps the recording's output uri and sets the duration to 0.
        _uiState.update { it.copy(recordState = RecordingStatus.Finalized(0L, uri)) }
      }
      else -> Unit
    }
  }

  fun setCapturedMedia(media: CaptureMedia?) {
    _capturedMedia.value = media
  }

  fun setRotation(rotation: Orientation) {
    _uiState.update { it.copy(deviceRotationDegrees = rotation) }
  }

  fun setAspectRatio(aspectRatio: AspectRatio) {
    _uiState.update { it.copy(aspectRatio = aspectRatio) }
  }

  fun setTimer(timer: TimerMode) {
    _uiState.update { it.copy(timer = timer) }
  }

  fun setFlashMode(flashMode: FlashMode) {
    _uiState.update { it.copy(flashMode = flashMode) }
  }

  /**
   * Copies all four zoom values from the camera's ZoomState into one state update.
   */
  fun setZoomState(zoomState: ZoomState) {
    _uiState.update {
      it.copy(
        zoomRatio = zoomState.zoomRatio,
        minZoomRatio = zoomState.minZoomRatio,
        linearZoom = zoomState.linearZoom,
        maximumZoomRatio = zoomState.maxZoomRatio
      )
    }
  }

  fun setTimerCountdown(seconds: Int) {
    _uiState.update { it.copy(timerCountdown = seconds) }
  }

  /** Counts the chosen timer down in timerCountdown, one a second, ending at 0. */
  fun startCountdown() {
    viewModelScope.launch {
      // With a 3-second timer this shows 3, 2 and 1 for a second each, then 0; a timer of 0
      // seconds skips the loop and sets 0 at once.
      for (second in _uiState.value.timer.seconds downTo 1) {
        setTimerCountdown(second)
        delay(1000L)
      }
      setTimerCountdown(0)
    }
  }

  /**
   * Only writes to settings; _note changes later, through the observer started in init.
   */
  fun updateSettings(noteEnabled: Boolean, content: String) {
    settingsRepository.setNoteEnabled(noteEnabled)
    settingsRepository.setNote(content)
  }

  fun toggleGrid() {
    _uiState.update { it.copy(drawGrid = !it.drawGrid) }
  }

  /**
   * Exports the captured video with the template overlays burned in, reporting each step in
   * _exportState.
   */
  fun exportCapturedVideo() {
    _exportState.update { it.copy(exportState = ExportState.Progress(0)) }
    viewModelScope.launch(Dispatchers.IO) {
      // Goes on only when the captured media is a video with a non-null uri.
      if (_capturedMedia.value !is CaptureMedia.Video) return@launch
      val uri = (_capturedMedia.value as CaptureMedia.Video).uri ?: return@launch

      val duration = readVideoDuration(context, uri)
      // The segment list is replaced by this one video, with its duration in milliseconds from the
      // file metadata.
      setSegments(listOf(MediaSegment(uri = uri, durationMs = duration)))

      val layers = buildOverlayLayers()
      val sources = layers.map { it.source }
      // Each layer's size is passed for both size arguments, with the template's stamp position
      // and the layer's own position.
      val overlays = layers.map { OverlaySpec(templateStyle.value.stampPosition, it.size, it.position, it.size) }

      // The thumbnail is the frame at time 0, written as JPEG at quality 100 into app-private
      // files; with no frame, no file is written but the name is still recorded.
      val thumbnailName = "Thumbnail_" + System.currentTimeMillis() + ".jpg"
      val retriever = MediaMetadataRetriever()
      retriever.setDataSource(context, uri)
      val frameAtTime = retriever.getFrameAtTime(0L)
      retriever.release()
      if (frameAtTime != null) {
        context.openFileOutput(thumbnailName, Context.MODE_PRIVATE).use { stream ->
          frameAtTime.compress(Bitmap.CompressFormat.JPEG, 100, stream)
        }
      }

      // Location fields come from LocationTracker at this moment, not from when the video was
      // recorded.
      val image = buildLocatedImage().copy(mediaType = MediaType.Video, thumbnail = thumbnailName)
      val outputFile = ImageStorage.createVideoFile(image)
      val quality = _uiState.value.quality

      // Every emitted ExportState is copied into _exportState; only Success changes captured
      // media, adds the repository entry and clears the exporting flag.
      compositionExporter
        .exportComposition(outputFile, quality, segments.value, sources.zip(overlays)) {}
        .collect { result ->
          _exportState.update { it.copy(exportState = result) }
          if (result is ExportState.Success) {
            Log.d("APP_DEBUG", "=======================================================")
            Log.d("APP_DEBUG", "=========== Exported Video Successfully ===============")
            Log.d("APP_DEBUG", "=======================================================")
            // The captured media now points at the exported file, keeping the duration read from
            // the source video.
            setCapturedMedia(CaptureMedia.Video(Uri.fromFile(outputFile), duration))
            saveVideoMedia(Uri.fromFile(outputFile), image)
            setExporting(false)
          }
          if (result is ExportState.Error || result is ExportState.Cancelled) {
            Log.d("APP_DEBUG", "======================================================")
            Log.d("APP_DEBUG", "======== Exported Error = $result ============")
            Log.d("APP_DEBUG", "======================================================")
          }
        }
    }
  }

  fun setExportQuality(exportQuality: ExportQuality) {
    _uiState.update { it.copy(quality = exportQuality) }
  }

  fun setExporting(exporting: Boolean) {
    _exporting.value = exporting
  }

  fun toggleCompass() {
    _uiState.update {
      // Writes the flipped compass value to settings and flips the state in the same update step.
      settingsRepository.setCompassEnabled(!it.compassEnabled)
      it.copy(compassEnabled = !it.compassEnabled)
    }
  }

  /**
   * Front becomes back; back, or any other id, becomes front.
   */
  fun toggleLensFacing() {
    _uiState.update {
      it.copy(
        cameraId =
          if (it.cameraId == CameraSelector.LENS_FACING_FRONT) CameraSelector.LENS_FACING_BACK
          else CameraSelector.LENS_FACING_FRONT
      )
    }
  }

  /**
   * Runs on the main thread: crop, mirror and rotate the frame, add the preview if given, then
   * store it; the ImageProxy is closed both on success and after an exception.
   */
  fun captureImage(context: Context,
                   imageProxy: ImageProxy,
                   preview: Bitmap?) {
    viewModelScope.launch(Dispatchers.Main) {
      try {
        val masked = processFrame(imageProxy)
        val bitmap = convertToBitmap(masked)
        // Without a preview only rotation is applied; with one, the preview is scaled to the rotated
        // frame's width and drawn over it.
        val capturedBitmap = if (preview == null) {
          BitmapUtils.rotate(bitmap, _uiState.value.deviceRotationDegrees.angle)
        } else {
          val rotatedBitmap = BitmapUtils.rotate(bitmap, _uiState.value.deviceRotationDegrees.angle)
          val locationBitmap = BitmapUtils.scaleToWidth(preview, rotatedBitmap.width)
          overlayBitmap(rotatedBitmap, locationBitmap)
        }

        // Must be set before saveCapturedImage, which reads the image from _capturedMedia.
        _capturedMedia.value = CaptureMedia.Image(bitmap = capturedBitmap)
        saveCapturedImage(context)
        imageProxy.close()
      } catch (e: Exception) {
        e.printStackTrace()
        imageProxy.close()
      }
    }
  }

  /**
   * Draws base into a new bitmap of the same size and config, with ARGB_8888 when base has no
   * config, and centers the overlay horizontally at the top for StampPosition.Top, otherwise at
   * the bottom. For a 1080x1920 base and a 1080x300 overlay it draws at x 0 and y 1620; on any
   * exception the base is returned unchanged.
   */
  private fun overlayBitmap(base: Bitmap, overlay: Bitmap?): Bitmap {
    if (overlay == null) return base
    return try {
      val width: Int = base.width
      val height: Int = base.height
      val result =
        Bitmap.createBitmap(width, height, base.config ?: Bitmap.Config.ARGB_8888)
      val canvas = Canvas(result)
      canvas.drawBitmap(base, 0f, 0f, null)
      val overlayTop = if (_templateStyle.value.stampPosition != StampPosition.Top) (base.height - overlay.height).toFloat()
        else 0f
      canvas.drawBitmap(overlay, (base.width - overlay.width) / 2f, overlayTop, null)
      result
    } catch (e: Exception) {
      e.printStackTrace()
      base
    }
  }

  /**
   * Stores the current captured image, then adds it to the repository with its stored uri; nothing
   * happens unless the captured media is an Image with a bitmap.
   */
  private fun saveCapturedImage(context: Context) {
    viewModelScope.launch(Dispatchers.IO) { // background thread
      val media = _capturedMedia.value
      if (media !is CaptureMedia.Image) return@launch

      val bitmap = media.bitmap ?: return@launch
      val image = buildLocatedImage().copy(mediaType = MediaType.Image)

      var storedUri: Uri? = null
      // Suspend until the bitmap is stored and the captured media carries its uri
      suspendCoroutine<Unit> { continuation ->
        ImageStorage.saveBitmap(context, bitmap, image, { uri ->
          storedUri = uri
          // Replaces the captured media with one carrying the stored uri, so a later delete can
          // find the file.
          setCapturedMedia(CaptureMedia.Image(uri, bitmap))
          continuation.resume(Unit)
        })
      }
      // The uri that the callback above got, even if the captured media has changed since.
      val savedUri = storedUri
      if (savedUri != null) {
        imageRepository.insertImage(image.copy(imageUri = savedUri))
      }
    }
  }

  private fun saveVideoMedia(uri: Uri, base: LocatedImage) {
    viewModelScope.launch(Dispatchers.IO) { imageRepository.insertImage(base.copy(imageUri = uri)) }
  }

  fun clearCapturedMedia() {
    setCapturedMedia(media = null)
  }

  /**
   * Deletes the stored file and its repository entry; the callbacks report only the storage
   * delete, and nothing happens when the captured media has no uri.
   */
  fun deleteCapturedMedia(onSuccess: () -> Unit, onFailure: (Exception) -> Unit) {
    val uri = _capturedMedia.value?.uri
    if (uri != null && _capturedMedia.value != null) {
      ImageStorage.deleteImage(uri, { onSuccess() }, { onFailure(it) })
      viewModelScope.launch(Dispatchers.IO) { imageRepository.deleteImage(uri) }
    }
  }

  /**
   * Runs the same frame pipeline as captureImage off the main thread and always closes the
   * ImageProxy.
   */
  fun analyzeFrame(
    imageProxy: ImageProxy
  ) {
    viewModelScope.launch(Dispatchers.Default) {
      try {
        val mat = processFrame(imageProxy)
        val bitmap = convertToBitmap(mat)
        imageProxy.close()
      } catch (e: Exception) {
        e.printStackTrace()
        imageProxy.close()
      }
    }
  }

  private fun processFrame(
    imageProxy: ImageProxy,
  ): Mat {
    // Pipeline order: Bitmap to Mat, crop to aspect, mirror for the front lens, then rotate
    // upright.
    val source = Mat()
    Utils.bitmapToMat(imageProxy.toBitmap(), source)

    val rotation: Int = imageProxy.imageInfo.rotationDegrees
    val targetAspect: Float = _uiState.value.aspectRatio.ratio
    // The crop happens before rotation, so for a sideways frame (90 or 270 degrees) the ratio is
    // inverted: a target of 0.75 becomes 1.333.
    val adjustAspect =
      if (rotation == 0 || rotation == 180) targetAspect
      else 1 / targetAspect

    val corrected = MatUtils.cropToAspectRatio(source, adjustAspect)

    // Front-lens frames are mirrored; for sideways frames the flip is vertical in sensor
    // coordinates, which becomes horizontal once the frame is rotated.
    if (_uiState.value.cameraId == CameraSelector.LENS_FACING_FRONT) {
      val flipCode =
        if (rotation == 0 || rotation == 180) 1  // horizontal flip
        else 0  // vertical flip

      Core.flip(corrected, corrected, flipCode)
    }

    // Rotates in place by the degrees CameraX reports, so the returned Mat is upright.
    rotateMat(corrected, corrected, rotation)

    return corrected
  }

  private fun convertToBitmap(corrected: Mat): Bitmap {
    // The bitmap takes the Mat's cols as width and rows as height, after any crop and rotation.
    val bitmap = Bitmap.createBitmap(corrected.cols(), corrected.rows(), Bitmap.Config.ARGB_8888)
    Utils.matToBitmap(corrected, bitmap)
    return bitmap
  }

  private fun rotateMat(src: Mat, dst: Mat, rotation: Int) {
    // Only 90, 180 and 270 rotate; 0 or any other value leaves the Mat unchanged.
    val rotateCode = when (rotation) {
      90 -> Core.ROTATE_90_CLOCKWISE
      180 -> Core.ROTATE_180
      270 -> Core.ROTATE_90_COUNTERCLOCKWISE
      else -> -1
    }
    if (rotateCode != -1) {
      Core.rotate(src, dst, rotateCode)
    }
  }

  /**
   * Duration in milliseconds from the file metadata; a missing or unparsable value gives 0.
   */
  private fun readVideoDuration(context: Context, uri: Uri): Long {
    val retriever = MediaMetadataRetriever()
    retriever.setDataSource(context, uri)
    val durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
    retriever.release()
    return durationStr?.toLongOrNull() ?: 0L
  }

  // Template frames timed over the whole captured video, at half the video resolution
  private fun buildOverlayLayers(): List<OverlayLayer> {
    if (_capturedMedia.value is CaptureMedia.Video) {
      val uri = (_capturedMedia.value as CaptureMedia.Video).uri ?: return emptyList()
      // Each frame is copied as a mutable ARGB_8888 bitmap, and a null entry becomes a 1x1
      // ARGB_8888 bitmap, so frame positions are kept.
      val frames = templates.value.mapNotNull { bitmap ->
        bitmap?.copy(Bitmap.Config.ARGB_8888, true) ?: Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
      }
      val animations = listOf(FrameAnimation(frames))
      return if (animations.isEmpty()) {
        emptyList()
      } else {
        animations.map { animation ->
          AnimatedOverlay(
            animation.withTimeRange(0L, readVideoDuration(context, uri)),
            videoResolution.value / 2
          )
        }
      }
    }
    return emptyList()
  }

  private fun buildLocatedImage(): LocatedImage {
    // Without a known address, latitude and longitude are 0.0 and the address texts are null; the
    // uri stays empty until the media is stored.
    return LocatedImage(
      mediaType = MediaType.Image,
      latitude = LocationTracker.address.value?.latitude ?: 0.0,
      longitude = LocationTracker.address.value?.longitude ?: 0.0,
      imageUri = Uri.EMPTY,
      addressLine = LocationTracker.address.value?.getAddressLine(0),
      addressAdmin = LocationTracker.address.value?.adminArea,
      addressSubAdmin = LocationTracker.address.value?.subAdminArea,
      countryName = LocationTracker.address.value?.countryName
    )
  }

  /**
   * Set through setExporting; a successful export sets it back to false.
   */
  private val _exporting = MutableStateFlow(false)
  val exporting: StateFlow<Boolean> = _exporting.asStateFlow()

  companion object {
    // OpenCV's natives: the desktop build of OpenCV that this JVM build uses.
    init { nu.pattern.OpenCV.loadLocally() }
  }

  fun setFrames(data: List<Bitmap?>) {
    // Stores a copy of the given list, so later changes to the caller's list do not alter the
    // stored frames.
    _templates.value = data.toMutableList()
  }
}
