/*
 * Narrows Hilt's view model builder so each setter returns this type for chaining and build
 * returns this app's ViewModelComponent. The saved state handle and lifecycle are set before
 * build.
 */
package app.di;

import androidx.lifecycle.SavedStateHandle;
import dagger.hilt.android.ViewModelLifecycle;

/**
 * Builds the view model component (Hilt's ViewModelComponentBuilder).
 */
public interface ViewModelComponentBuilder
    extends dagger.hilt.android.internal.builders.ViewModelComponentBuilder {
  @Override
  ViewModelComponentBuilder savedStateHandle(SavedStateHandle savedStateHandle);

  @Override
  ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle);

  @Override
  ViewModelComponent build();
}
