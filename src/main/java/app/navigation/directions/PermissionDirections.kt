package app.navigation.directions

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.elrino.gpscamera.R

public class PermissionDirections private constructor() {
    public companion object {
        /** From the onboarding's permission screen, its last, to the open-app intro. */
        public fun actionToOpenApp(): NavDirections = ActionOnlyNavDirections(R.id.action_permission_to_open_app)
    }
}
