package app.navigation

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.navigation.NavController

/** The screen's NavController, provided by its host; null where no host provides one. */
val LocalNavController = staticCompositionLocalOf<NavController?> { null }
