package app.navigation.directions

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.elrino.gpscamera.R

public class AboutDirections private constructor() {
    public companion object {
        /** Back to the home screen, leaving the screens above it. */
        public fun toHome(): NavDirections = ActionOnlyNavDirections(R.id.action_back_to_home)
    }
}
