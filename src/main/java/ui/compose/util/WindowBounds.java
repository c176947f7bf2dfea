/*
 * Provides a composable helper that returns the full display size as a Rect anchored at the
 * origin, remembered for as long as the call stays in composition.
 */
package ui.compose.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import androidx.compose.runtime.Composer;

import androidx.compose.ui.geometry.Rect;

public abstract class WindowBounds {
    public static final Rect rememberWindowBounds(Composer composer, int changedFlags) {
        // Two replaceable groups are opened and both are closed before returning; the start and
        // end calls must stay paired.
        composer.startReplaceableGroup(137725222);
        composer.startReplaceableGroup(-1972096875);
        Object rememberedValue = composer.rememberedValue();
        // Computed once from the system display size, then reused.
        if (rememberedValue == Composer.Companion.getEmpty()) {
            // Resources.getSystem() gives the system's display metrics rather than those of a
            // particular window.
            DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
            // Width and height in pixels become right and bottom; for example, 1080 by 2400 yields
            // Rect(0, 0, 1080, 2400).
            rememberedValue = new Rect(0.0f, 0.0f, displayMetrics.widthPixels, displayMetrics.heightPixels);
            composer.updateRememberedValue(rememberedValue);
        }
        Rect bounds = (Rect) rememberedValue;
        composer.endReplaceableGroup();
        composer.endReplaceableGroup();
        return bounds;
    }
}
