/*
 * Static setter that gives BaseScreenFragment its settingsRepository.
 */
package screen;

import app.media.SettingsRepository;

/**
 * Sets BaseScreenFragment's injected members.
 */
public final class ScreenFragmentInjector {
  private ScreenFragmentInjector() {
  }

  public static void injectSettingsRepository(BaseScreenFragment instance,
      SettingsRepository settingsRepository) {
    // Sets the lateinit field; reading it before this throws.
    instance.settingsRepository = settingsRepository;
  }
}
