package ui.compose.util;

import androidx.compose.runtime.ProvidableCompositionLocal;

import com.valentinilk.shimmer.ShimmerTheme;
import com.valentinilk.shimmer.ShimmerThemeKt;

import java.util.List;

public abstract class ShimmerDefaults {
    private static final ShimmerTheme transitionSpec;
    private static final ProvidableCompositionLocal<ShimmerTheme> transitionState;

    static {
        transitionSpec = ShimmerThemeKt.getDefaultShimmerTheme();
        transitionState = ShimmerThemeKt.getLocalShimmerTheme();
    }

    private static final ShimmerTheme provideTransitionSpec() {
        return transitionSpec;
    }

    public static final ShimmerTheme getTransitionSpec() {
        return transitionSpec;
    }

    public static final ProvidableCompositionLocal<ShimmerTheme> getTransitionState() {
        return transitionState;
    }
}
