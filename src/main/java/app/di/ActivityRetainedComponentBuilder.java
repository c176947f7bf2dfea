/*
 * Narrows Hilt's retained builder so that setting the SavedStateHandleHolder and building return
 * this app's types. The holder is set before build is called.
 */
package app.di;

import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

/**
 * Builds the retained activity component (Hilt's ActivityRetainedComponentBuilder).
 */
public interface ActivityRetainedComponentBuilder
    extends dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder {
  @Override
  ActivityRetainedComponentBuilder savedStateHandleHolder(SavedStateHandleHolder savedStateHandleHolder);

  @Override
  ActivityRetainedComponent build();
}
