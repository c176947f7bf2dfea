/*
 * Holds the single navigation argument of the onboarding language screen and rebuilds it from the
 * arguments Bundle under the key "alternative".
 */
package app.onboarding

import android.os.Bundle
import androidx.navigation.NavArgs

public data class OnboardLanguageFragmentArgs(
    public val alternative: Boolean = false,
) : NavArgs {
    public companion object {
        /**
         * JvmStatic lets Java callers write OnboardLanguageFragmentArgs.fromBundle(bundle) without
         * going through Companion.
         */
        @JvmStatic
        public fun fromBundle(bundle: Bundle): OnboardLanguageFragmentArgs {
            bundle.setClassLoader(OnboardLanguageFragmentArgs::class.java.classLoader)
            // A missing key falls back to the argument's default, false.
            val __alternative: Boolean =
                if (bundle.containsKey("alternative")) bundle.getBoolean("alternative") else false
            return OnboardLanguageFragmentArgs(__alternative)
        }
    }
}
