/*
 * Static helper that hands a LockScreenAlarmManager to a BootReceiver through its setter; it keeps
 * no state.
 */
package app.receiver;

import app.alarm.LockScreenAlarmManager;
import com.elrino.gpscamera.background.receiver.BootReceiver;

/**
 * Sets BootReceiver's injected members.
 */
public final class BootReceiverInjector {
  /**
   * Private, so no instances are made.
   */
  private BootReceiverInjector() {
  }

  public static void injectLockScreenAlarmManager(BootReceiver instance,
      LockScreenAlarmManager lockScreenAlarmManager) {
    instance.setLockScreenAlarmManager(lockScreenAlarmManager);
  }
}
