/*
 * Returns the PreviewView it was built with on every call and ignores the given Context, so each
 * call yields that same instance.
 */
package app.camera

import android.content.Context

class CameraViewFactory(
    private val view: androidx.camera.view.PreviewView,
) : Function1<Context, androidx.camera.view.PreviewView> {
    override fun invoke(context: Context): androidx.camera.view.PreviewView {
        return createView(context)
    }

    private fun createView(context: Context): androidx.camera.view.PreviewView {
        return view
    }
}
