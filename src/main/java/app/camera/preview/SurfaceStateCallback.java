/*
 * Callback set that mixes SurfaceHolder events with SurfaceTexture events, so implementers must
 * handle both kinds. The texture-destroyed hook returns a boolean to its caller.
 */
package app.camera.preview;

import android.graphics.SurfaceTexture;

import android.view.SurfaceHolder;

public interface SurfaceStateCallback {
   void onHolderReady(SurfaceHolder holder);

   void onTextureSizeChanged(SurfaceTexture surface, int width, int height);

   void onHolderChanged(SurfaceHolder holder);

   void onHolderSizeChanged(SurfaceHolder holder, int format, int width, int height);

   boolean onTextureDestroyed(SurfaceTexture surface);
}
