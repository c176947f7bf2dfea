package ui.compose.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import h2.m_2;

import z2.i_2;

public abstract class WindowBoundsKt {
    public static final i_2 rememberWindowBounds(m_2 composer, int changedFlags) {
        composer.B(137725222);
        composer.B(-1972096875);
        Object rememberedValue = composer.D();
        // Computed once from the system display size, then reused.
        if (rememberedValue == m_2.a.a()) {
            DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
            // Origin is 0,0 and the far corner is the display size in pixels, so a 1080×2400
            // display yields bounds from 0,0 to 1080,2400.
            rememberedValue = new i_2(0.0f, 0.0f, displayMetrics.widthPixels, displayMetrics.heightPixels);
            composer.u(rememberedValue);
        }
        i_2 bounds = (i_2) rememberedValue;
        composer.T();
        composer.T();
        return bounds;
    }
}
