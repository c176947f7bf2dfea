/*
 * An abstract SurfaceView that adds only a Context constructor and no behaviour of its own.
 */
package app.camera.preview;

import android.content.Context;

import android.view.SurfaceView;

public abstract class PreviewSurfaceView extends SurfaceView {
   public PreviewSurfaceView(Context context) {
      super(context);
   }
}
