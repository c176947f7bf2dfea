/*
 * Holds one Compose lambda, created at class load, that wraps ScreenHostComposable. Code reads it
 * through INSTANCE.getLambda().
 */
package app.camera.compose;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.internal.ComposableLambdaKt;

public final class ScreenComposables {
   public static final ScreenComposables INSTANCE;
   public static Function2 lambda;

   public final Function2 getLambda() {
      return lambda;
   }

   static {
      ScreenComposables instance = new ScreenComposables();
      INSTANCE = instance;
      lambda = ComposableLambdaKt.composableLambdaInstance(1218997407, false, ScreenHostComposable.INSTANCE);
   }
}
