package address.view;

/**
 * Marks AddressViewModel as made by Hilt's view model factory: the value of its key in the activity's
 * view model keys.
 */
public final class AddressEntries {
  private AddressEntries() {
  }

  public static boolean entry() {
    return true;
  }
}
