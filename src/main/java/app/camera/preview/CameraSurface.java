/*
 * Describes a preview surface that exposes its holder, view, visibility and size, and accepts
 * state callbacks. It also declares an empty nested marker interface.
 */
package app.camera.preview;

import android.view.SurfaceHolder;

import android.view.View;

public interface CameraSurface {
   SurfaceHolder getHolder();

   void setVisibility(int visibility);

   void addCallback(SurfaceStateCallback callback);

   void setSize(int width, int height);

   View getView();

   interface SurfaceMarker {
   }
}
