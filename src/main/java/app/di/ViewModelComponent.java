/*
 * Gives Hilt's view model factory two maps keyed by view model class: the providers of injected
 * view models, and a map for assisted ones. Each map is handed over through a final override.
 */
package app.di;

import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.internal.GeneratedComponent;
import java.util.Map;

/**
 * The component made for each view model; Hilt's HiltViewModelFactory takes the view model's
 * provider from it.
 */
public abstract class ViewModelComponent
    implements dagger.hilt.android.components.ViewModelComponent, GeneratedComponent,
    HiltViewModelFactory.ViewModelFactoriesEntryPoint {

  public abstract Map getViewModelFactories();

  /**
   * Backs getHiltViewModelAssistedMap. It is raw like getViewModelFactories, hence the unchecked
   * suppressions.
   */
  public abstract Map getEmptyViewModels();

  @Override
  @SuppressWarnings("unchecked")
  public final Map<Class<?>, javax.inject.Provider<androidx.lifecycle.ViewModel>> getHiltViewModelMap() {
    return getViewModelFactories();
  }

  @Override
  @SuppressWarnings("unchecked")
  public final Map<Class<?>, Object> getHiltViewModelAssistedMap() {
    return getEmptyViewModels();
  }
}
