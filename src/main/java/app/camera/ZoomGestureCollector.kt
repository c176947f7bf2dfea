package app.camera

import h1.h
import h2.o1_2
import l3.j0_2

suspend fun j0_2.collectWith(
    cameraState: CameraUiState,
    onZoom: (Float) -> Unit,
    progress: o1_2,
) {
    // One ZoomGestureHandler receives every gesture of this collection.
    this.h(onGesture = ZoomGestureHandler(cameraState, onZoom, progress))
}
