/*
 * Reports whether Android system tracing is currently enabled.
 */
package trace;

import android.os.Trace;

abstract class TraceUtil {
    public static boolean isEnabled() {
        return Trace.isEnabled();
    }
}
