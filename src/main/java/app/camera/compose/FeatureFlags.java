/*
 * Holds a single check whose result is constantly true.
 */
package app.camera.compose;

public abstract class FeatureFlags {
   public static boolean isEnabled() {
      return true;
   }
}
