package app.preview;

/**
 * Marks PreviewViewModel as made by Hilt's view model factory: the value of its key in the activity's
 * view model keys.
 */
public final class PreviewEntries {
  private PreviewEntries() {
  }

  public static boolean entry() {
    return true;
  }
}
