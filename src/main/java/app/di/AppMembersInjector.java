/*
 * Writes each repository straight into App's matching field, one static setter per field. Nothing
 * is checked: a null repository is stored as given, and a later call replaces the earlier value.
 */
package app.di;

import app.media.LocationRepository;
import app.media.RemoteConfigRepository;
import app.media.SettingsRepository;
import app.media.WeatherRepository;
import com.elrino.gpscamera.app.App;

/**
 * Sets App's injected repositories.
 */
public final class AppMembersInjector {
  /**
   * Private, so this holder of static setters is never instantiated.
   */
  private AppMembersInjector() {
  }

  public static void injectRemoteConfigRepository(App instance, RemoteConfigRepository repository) {
    instance.remoteConfigRepository = repository;
  }

  public static void injectSettingsRepository(App instance, SettingsRepository repository) {
    instance.settingsRepository = repository;
  }

  public static void injectLocationRepository(App instance, LocationRepository repository) {
    instance.locationRepository = repository;
  }

  public static void injectWeatherRepository(App instance, WeatherRepository repository) {
    instance.weatherRepository = repository;
  }
}
