/*
 * Gives Hilt's ActivityComponentManager and its retained-lifecycle lookup the activity component
 * builder and the retained lifecycle. Each of the two final overrides delegates to an abstract
 * member that the concrete component supplies.
 */
package app.di;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.internal.GeneratedComponent;

/**
 * The component that outlives an activity across configuration changes; Hilt's
 * ActivityComponentManager builds activity components from it.
 */
public abstract class ActivityRetainedComponent
    implements dagger.hilt.android.components.ActivityRetainedComponent, GeneratedComponent,
    ActivityComponentManager.ActivityComponentBuilderEntryPoint,
    HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint {

  public abstract ActivityComponentBuilder activityBuilder();

  public abstract ActivityRetainedLifecycle getRetainedLifecycle();

  @Override
  public final ActivityComponentBuilder activityComponentBuilder() {
    return activityBuilder();
  }

  /**
   * Hilt reads the lifecycle under this name, and getRetainedLifecycle backs it, so both names
   * return the same object.
   */
  @Override
  public final ActivityRetainedLifecycle getActivityRetainedLifecycle() {
    return getRetainedLifecycle();
  }
}
