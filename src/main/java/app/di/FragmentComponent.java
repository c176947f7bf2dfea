/*
 * Injects each screen fragment through a method of its own and gives Hilt's fragment view model
 * factory the internal factory factory. The final override delegates to getInternalFactoryFactory,
 * so the concrete component supplies that value once.
 */
package app.di;

import com.elrino.gpscamera.ui.screen.camera.CameraFragment;
import com.elrino.gpscamera.ui.screen.home.HomeFragment;
import com.elrino.gpscamera.ui.screen.onboard.OnboardContentFragment;
import com.elrino.gpscamera.ui.screen.onboard.OnboardLanguageFragment;
import com.elrino.gpscamera.ui.screen.onboard.OnboardWelcomeFragment;
import com.elrino.gpscamera.ui.screen.settings.SettingLanguageFragment;
import com.elrino.gpscamera.ui.screen.splash.SplashFragment;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponent;
import screen.BaseScreenFragment;

/**
 * The fragment component: injects the screen fragments and gives Hilt's fragment view model
 * factory its factory.
 */
public abstract class FragmentComponent
    implements dagger.hilt.android.components.FragmentComponent, GeneratedComponent,
    DefaultViewModelFactories.FragmentEntryPoint {

  public abstract DefaultViewModelFactories.InternalFactoryFactory getInternalFactoryFactory();

  /**
   * There is one method per concrete fragment type because members injection uses the parameter's
   * declared type to choose which fields it sets.
   */
  public abstract void injectOnboardContent(OnboardContentFragment fragment);

  public abstract void injectSplash(SplashFragment fragment);

  public abstract void injectCamera(CameraFragment fragment);

  public abstract void injectOnboardLanguage(OnboardLanguageFragment fragment);

  public abstract void injectHome(HomeFragment fragment);

  public abstract void injectOnboardWelcome(OnboardWelcomeFragment fragment);

  public abstract void injectSettingLanguage(SettingLanguageFragment fragment);

  /**
   * This method takes the shared base type, so a fragment passed here only gets
   * BaseScreenFragment's injected members, not those declared in a subclass.
   */
  public abstract void injectBase(BaseScreenFragment fragment);

  @Override
  public final DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
    return getInternalFactoryFactory();
  }
}
