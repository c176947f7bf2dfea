package app.camera;

/**
 * Marks CameraViewModel as made by Hilt's view model factory: the value of its key in the activity's
 * view model keys.
 */
public final class CameraEntries {
  private CameraEntries() {
  }

  public static boolean entry() {
    return true;
  }
}
