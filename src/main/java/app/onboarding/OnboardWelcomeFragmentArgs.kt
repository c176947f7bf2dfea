/*
 * Holds the two boolean navigation arguments of the onboarding welcome destination and rebuilds
 * them from a Bundle, reading each key and falling back to false when it is absent.
 */
package app.onboarding

import android.os.Bundle
import androidx.navigation.NavArgs

public data class OnboardWelcomeFragmentArgs(
    public val alternative: Boolean,
    public val savedSelected: Boolean,
) : NavArgs {
    public companion object {
        @JvmStatic
        public fun fromBundle(bundle: Bundle): OnboardWelcomeFragmentArgs {
            bundle.setClassLoader(OnboardWelcomeFragmentArgs::class.java.classLoader)
            val __alternative : Boolean
            // An absent key and a stored false both yield false, so a bundle holding only
            // alternative=true gives (true, false).
            if (bundle.containsKey("alternative")) {
                __alternative = bundle.getBoolean("alternative")
            } else {
                __alternative = false
            }
            val __savedSelected : Boolean
            if (bundle.containsKey("savedSelected")) {
                __savedSelected = bundle.getBoolean("savedSelected")
            } else {
                __savedSelected = false
            }
            return (
                    OnboardWelcomeFragmentArgs(__alternative, __savedSelected)
                    )
        }
    }
}
