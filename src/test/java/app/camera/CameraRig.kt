package app.camera

import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import androidx.test.core.app.ApplicationProvider
import app.capture.CaptureMedia
import app.composition.CompositionBuilder
import app.composition.CompositionExporter
import app.media.MediaStoreImageSource
import app.media.SettingsRepository
import app.media.TemplateRepository
import app.settings.AppSettings
import app.weather.runMainLooperUntil
import com.elrino.gpscamera.app.App
import di.modules.DatabaseModule
import stub.camera.StillFrame

/** A CameraViewModel on the real repositories, databases and settings of a test App. */
internal class CameraRig {
    val app: App = App().also {
        ContextWrapper::class.java.getDeclaredMethod("attachBaseContext", Context::class.java)
            .apply { isAccessible = true }.invoke(it, ApplicationProvider.getApplicationContext<Context>())
    }
    val settings = SettingsRepository(AppSettings(app))
    val imageDb = DatabaseModule.provideImageDatabase(app)
    val images = MediaStoreImageSource(imageDb)
    val viewModel = CameraViewModel(
        app, CompositionExporter(app, CompositionBuilder(app)), images, settings,
        TemplateRepository(DatabaseModule.provideTemplateDatabase(app)),
    )

    /** Captures frame through the view model and waits for the stored photo. */
    fun capture(frame: StillFrame, stamp: Bitmap?): CaptureMedia.Image {
        viewModel.clearCapturedMedia()
        viewModel.captureImage(app, frame, stamp)
        runMainLooperUntil { viewModel.capturedMedia.value?.uri != null }
        return viewModel.capturedMedia.value as CaptureMedia.Image
    }

    companion object {
        /** A sensor frame of the given size, top half top colour and bottom half bottom colour. */
        fun frame(width: Int, height: Int, top: Int, bottom: Int, rotation: Int): StillFrame {
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            bitmap.eraseColor(bottom)
            for (y in 0 until height / 2) for (x in 0 until width) bitmap.setPixel(x, y, top)
            return StillFrame(bitmap, rotation)
        }
    }
}
