package collection.map;

/**
 * Marks MarkerImagesViewModel as made by Hilt's view model factory: the value of its key in the activity's
 * view model keys.
 */
public final class MarkerImagesEntries {
  private MarkerImagesEntries() {
  }

  public static boolean entry() {
    return true;
  }
}
