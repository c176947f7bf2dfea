package ui.compose.util;

import a3.t1_2;

import e1.a1_2;
import e1.f0_2;
import e1.n0_2;

import h2.k2_2;
import h2.x_2;

import java.util.List;

import qn.r_2;

public abstract class TransitionDefaultsKt {
    private static final TransitionSpec transitionSpec;
    private static final k2_2 transitionState;

    static {
        // Restart mode makes each cycle begin again from the first value instead of reversing.
        a1_2 restartMode = a1_2.Restart;
        final n0_2 animationSpec = e1.j_2.e(Tweens.create(800, 1500, f0_2.d()), restartMode, 0L, 4, null);
        final int defaultColor = a3.a1_2.a.i();
        // Three stops: faded, opaque, faded.
        List filters = r_2.p(
                t1_2.m(t1_2.q(t1_2.b.j(), 0.25f, 0.0f, 0.0f, 0.0f, 14, null)),
                t1_2.m(t1_2.q(t1_2.b.j(), 1.0f, 0.0f, 0.0f, 0.0f, 14, null)),
                t1_2.m(t1_2.q(t1_2.b.j(), 0.25f, 0.0f, 0.0f, 0.0f, 14, null))
        );
        // One position per entry in filters. Both lists must stay the same length and in the same
        // order.
        List stops = r_2.p(Float.valueOf(0.0f), Float.valueOf(0.5f), Float.valueOf(1.0f));
        float spacing = k4.h_2.f(400);
        transitionSpec = new TransitionSpec(animationSpec, defaultColor, 15.0f, filters, stops, spacing, null);
        // Assigned after transitionSpec, so the lambda cannot read a null field even if it is
        // invoked at once. The state and the getter share one spec instance.
        transitionState = x_2.f(() -> provideTransitionSpec());
    }

    private static final TransitionSpec provideTransitionSpec() {
        return transitionSpec;
    }

    public static final TransitionSpec getTransitionSpec() {
        return transitionSpec;
    }

    public static final k2_2 getTransitionState() {
        return transitionState;
    }
}
