/*
 * Exposes the application-wide objects the app pulls directly: the lock screen alarm manager, the
 * settings repository and BootReceiver injection. It also supplies what Hilt's runtime needs. Two
 * final overrides hand Hilt's entry point calls for the fragment context fix flags and the
 * retained component builder to abstract members.
 */
package app.di;

import app.alarm.LockScreenAlarmManager;
import app.media.SettingsRepository;
import com.elrino.gpscamera.background.receiver.BootReceiver;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;
import java.util.Set;

/**
 * The application component. Hilt's runtime finds what it needs here through the entry points it
 * implements; the final methods hand those calls to the members AppComponents writes.
 */
public abstract class AppComponent implements ApplicationComponent, SingletonComponent,
    GeneratedComponent, FragmentGetContextFix.FragmentGetContextFixEntryPoint,
    HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint {

  public abstract Set getFragmentGetContextFixFlags();

  public abstract LockScreenAlarmManager getLockScreenAlarmManager();

  public abstract SettingsRepository getSettingsRepository();

  public abstract void injectReceiver(BootReceiver receiver);

  public abstract ActivityRetainedComponentBuilder activityRetainedComponentBuilder();

  /**
   * getFragmentGetContextFixFlags returns a raw Set, hence the unchecked suppression. Hilt reads
   * these flags to decide whether its fragment getContext fix is turned off.
   */
  @Override
  @SuppressWarnings("unchecked")
  public final Set<Boolean> getDisableFragmentGetContextFix() {
    return getFragmentGetContextFixFlags();
  }

  @Override
  public final ActivityRetainedComponentBuilder retainedComponentBuilder() {
    return activityRetainedComponentBuilder();
  }
}
