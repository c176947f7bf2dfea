/*
 * Narrows Hilt's fragment builder return types so that setting the fragment and building yield
 * this app's component types.
 */
package app.di;

import androidx.fragment.app.Fragment;

/**
 * Builds the fragment component (Hilt's FragmentComponentBuilder).
 */
public interface FragmentComponentBuilder
    extends dagger.hilt.android.internal.builders.FragmentComponentBuilder {
  @Override
  FragmentComponentBuilder fragment(Fragment fragment);

  @Override
  FragmentComponent build();
}
