package te;

/**
 * Marks HomeViewModel as made by Hilt's view model factory: the value of its key in the activity's
 * view model keys.
 */
public final class TipsEntries {
  private TipsEntries() {
  }

  public static boolean entry() {
    return true;
  }
}
