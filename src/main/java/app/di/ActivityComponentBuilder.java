/*
 * Narrows Hilt's builder return types so that setting the activity and building yield this app's
 * component types.
 */
package app.di;

import android.app.Activity;

/**
 * Builds the activity component (Hilt's ActivityComponentBuilder).
 */
public interface ActivityComponentBuilder
    extends dagger.hilt.android.internal.builders.ActivityComponentBuilder {
  @Override
  ActivityComponentBuilder activity(Activity activity);

  @Override
  ActivityComponent build();
}
