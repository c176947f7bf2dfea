/*
 * Turns CameraX's future-based provider lookup into a suspend call.
 */
@file:JvmName("CameraProviders")

package app.camera

import android.content.Context
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

suspend fun awaitCameraProvider(context: Context): ProcessCameraProvider =
    suspendCoroutine { continuation ->
        ProcessCameraProvider.getInstance(context).also { future ->
            future.addListener(
                {
                    // get() cannot block here because the listener only runs after the future has
                    // completed.
                    continuation.resume(future.get())
                },
                ContextCompat.getMainExecutor(context)
            )
        }
    }
