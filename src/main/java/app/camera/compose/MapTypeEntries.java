package app.camera.compose;

/**
 * Marks MapTypeViewModel as made by Hilt's view model factory: the value of its key in the activity's
 * view model keys.
 */
public final class MapTypeEntries {
  private MapTypeEntries() {
  }

  public static boolean entry() {
    return true;
  }
}
