package app.stamp.editor;

/**
 * Marks TemplateViewModel as made by Hilt's view model factory: the value of its key in the activity's
 * view model keys.
 */
public final class TemplateEntries {
  private TemplateEntries() {
  }

  public static boolean entry() {
    return true;
  }
}
