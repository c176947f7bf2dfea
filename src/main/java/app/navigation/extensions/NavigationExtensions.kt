package app.navigation.extensions

import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import app.ads2.AdManager

/**
 * Navigates only when the current destination has this action, so a second tap that arrives after
 * the first one has already left the screen does nothing instead of throwing.
 */
fun Fragment.navigateSafely(directions: NavDirections) {
    val navController = findNavController()
    if (navController.currentDestination?.getAction(directions.actionId) != null) {
        navController.navigate(directions)
    }
}

fun Fragment.popBackStackSafely() = findNavController().popIfPossible()

/** Pops only when there is an entry below the current one; without a controller it does nothing. */
fun NavController?.popIfPossible() {
    if (this != null && previousBackStackEntry != null) popBackStack()
}

/** Shows the home interstitial when the group lets it show, then runs next either way. */
fun Fragment.showAdThenNext(next: () -> Unit) =
    AdManager.interHome.showAds(requireActivity(), onNextAction = { next() })

fun Fragment.showAdIfDue() = showAdThenNext {}

/** Back from a screen: the back interstitial, then pop. */
fun Fragment.handleBackClick() =
    AdManager.interBack.showAds(requireActivity(), onNextAction = { popBackStackSafely() })
