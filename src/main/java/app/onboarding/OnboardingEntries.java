package app.onboarding;

/**
 * Marks OnboardingViewModel as made by Hilt's view model factory: the value of its key in the activity's
 * view model keys.
 */
public final class OnboardingEntries {
  private OnboardingEntries() {
  }

  public static boolean entry() {
    return true;
  }
}
