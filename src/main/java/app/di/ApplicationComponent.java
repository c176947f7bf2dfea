package app.di;

import com.elrino.gpscamera.app.App;

/**
 * Injects App. BaseApplicationComponent reaches the application component through this type.
 */
public interface ApplicationComponent {
  void inject(App app);
}
