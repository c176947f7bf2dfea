/*
 * Exposes the shimmer library's default theme and its composition local through static getters.
 * Both are read once in the static initializer, so every call returns the same two instances.
 */
package ui.compose.util;

import androidx.compose.runtime.ProvidableCompositionLocal;

import com.valentinilk.shimmer.ShimmerTheme;
import com.valentinilk.shimmer.ShimmerThemeKt;

import java.util.List;

public abstract class ShimmerDefaults {
    private static final ShimmerTheme defaultShimmerTheme;
    private static final ProvidableCompositionLocal<ShimmerTheme> localShimmerTheme;

    static {
        defaultShimmerTheme = ShimmerThemeKt.getDefaultShimmerTheme();
        localShimmerTheme = ShimmerThemeKt.getLocalShimmerTheme();
    }

    /**
     * Private; returns the same cached theme as the public getter below.
     */
    private static final ShimmerTheme provideDefaultShimmerTheme() {
        return defaultShimmerTheme;
    }

    public static final ShimmerTheme getDefaultShimmerTheme() {
        return defaultShimmerTheme;
    }

    public static final ProvidableCompositionLocal<ShimmerTheme> getLocalShimmerTheme() {
        return localShimmerTheme;
    }
}
