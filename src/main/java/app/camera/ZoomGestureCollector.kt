/*
 * Runs transform-gesture detection on this pointer input scope and routes each gesture event to a
 * ZoomGestureHandler; it suspends while detection runs.
 */
package app.camera

import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.input.pointer.PointerInputScope

suspend fun PointerInputScope.collectWith(
    cameraState: CameraUiState,
    onZoom: (Float) -> Unit,
    progress: MutableFloatState,
) {
    this.detectTransformGestures(onGesture = ZoomGestureHandler(cameraState, onZoom, progress))
}
