/*
 * Gives Hilt's activity-level runtime what it reads from the activity component: the fragment
 * component builder, the view model component builder, the internal factory factory and the map of
 * view model keys. The final overrides only hand each call to an abstract member, so one value
 * answers under both names.
 */
package app.di;

import com.elrino.gpscamera.ui.activity.MainActivity;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponent;
import java.util.Map;

/**
 * The activity component: injects MainActivity, builds fragment components and gives Hilt's view
 * model factories the view model keys and the view model component builder.
 */
public abstract class ActivityComponent
    implements dagger.hilt.android.components.ActivityComponent, GeneratedComponent,
    DefaultViewModelFactories.ActivityEntryPoint,
    HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
    FragmentComponentManager.FragmentComponentBuilderEntryPoint {

  @Override
  public abstract FragmentComponentBuilder fragmentComponentBuilder();

  @Override
  public abstract ViewModelComponentBuilder getViewModelComponentBuilder();

  public abstract DefaultViewModelFactories.InternalFactoryFactory getInternalFactoryFactory();

  public abstract void inject(MainActivity activity);

  public abstract Map getActivityViewModels();

  @Override
  public final DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
    return getInternalFactoryFactory();
  }

  /**
   * getActivityViewModels returns a raw Map, so the unchecked suppression covers treating it as
   * Map<Class<?>, Boolean>.
   */
  @Override
  @SuppressWarnings("unchecked")
  public final Map<Class<?>, Boolean> getViewModelKeys() {
    return getActivityViewModels();
  }
}
