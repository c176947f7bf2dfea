/*
 * Static setter that gives BaseActivity its settingsRepository.
 */
package screen;

import app.media.SettingsRepository;
import com.elrino.gpscamera.ui.activity.BaseActivity;

/**
 * Sets BaseActivity's injected members.
 */
public final class ScreenActivityInjector {
  private ScreenActivityInjector() {
  }

  /**
   * Writes the field directly, whatever value is passed.
   */
  public static void injectSettingsRepository(BaseActivity instance,
      SettingsRepository settingsRepository) {
    instance.settingsRepository = settingsRepository;
  }
}
