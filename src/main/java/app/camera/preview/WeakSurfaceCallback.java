/*
 * Holds only a weak reference to the real callback, so registering this wrapper does not keep that
 * callback alive. Each event reads the reference and forwards only if the callback has not been
 * collected, otherwise the event is dropped.
 */
package app.camera.preview;

import android.view.SurfaceHolder;

import java.lang.ref.WeakReference;

/**
 * Forwards surface events to a weakly referenced callback, if it is still alive.
 */
public class WeakSurfaceCallback implements SurfaceHolder.Callback {
   /**
    * The reference is a raw type, so every get() needs a cast back to SurfaceHolder.Callback.
    */
   private final WeakReference callbackRef;

   /**
    * The caller must keep a strong reference to innerCallback elsewhere, or surface events stop
    * reaching it after garbage collection.
    */
   public WeakSurfaceCallback(SurfaceHolder.Callback innerCallback) {
      this.callbackRef = new WeakReference<>(innerCallback);
   }

   /**
    * Returns null once the inner callback has been collected.
    */
   public SurfaceHolder.Callback getCallback() {
      return (SurfaceHolder.Callback)this.callbackRef.get();
   }

   @Override
   public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
      // The referent is read once into a local, so the null check and the forwarded call act on
      // the same object.
      SurfaceHolder.Callback callback = (SurfaceHolder.Callback)this.callbackRef.get();
      if (callback != null) {
         callback.surfaceChanged(surfaceHolder, format, width, height);
      }

   }

   @Override
   public void surfaceCreated(SurfaceHolder holder) {
      SurfaceHolder.Callback callback = (SurfaceHolder.Callback)this.callbackRef.get();
      if (callback != null) {
         callback.surfaceCreated(holder);
      }

   }

   @Override
   public void surfaceDestroyed(SurfaceHolder holder) {
      SurfaceHolder.Callback callback = (SurfaceHolder.Callback)this.callbackRef.get();
      if (callback != null) {
         callback.surfaceDestroyed(holder);
      }

   }
}
