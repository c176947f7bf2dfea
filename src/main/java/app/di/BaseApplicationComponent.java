/*
 * Base Application class that holds the app component and injects the App before the rest of
 * start-up runs. ApplicationComponentManager builds the component through the supplier on first
 * request and returns that same component on later requests.
 */
package app.di;

import com.elrino.gpscamera.app.App;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import db.BaseApplication;

public abstract class BaseApplicationComponent extends BaseApplication implements GeneratedComponentManagerHolder {
  private boolean injected = false;

  private final ApplicationComponentManager componentHolder = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      return AppComponents.builder().setAppModule(new ApplicationContextModule(BaseApplicationComponent.this)).build();
    }
  });

  public final ApplicationComponentManager componentManager() {
    return componentHolder;
  }

  /**
   * The flag makes injection happen at most once, even if this method is called again.
   */
  protected void ensureInjected() {
    if (!injected) {
      injected = true;
      ((ApplicationComponent) generatedComponent()).inject(UnsafeCasts.<App>unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public void onCreate() {
    // Injection runs before super.onCreate so the App's fields are already set when start-up code
    // reads them.
    ensureInjected();
    super.onCreate();
  }
}
