/*
 * Builds once, at class load, three Compose lambda wrappers around the black app icon, the tinted
 * settings icon and the banner ad group. It exposes them through getters on INSTANCE, and INSTANCE
 * is assigned before any wrapper is made.
 */
package app.camera.compose;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.internal.ComposableLambdaKt;

public final class ComposableSingletons {
   public static final ComposableSingletons INSTANCE;
   /**
    * These fields are public and non-final, so any code can replace a wrapper after the class has
    * loaded.
    */
   public static Function2 iconLambda;
   public static Function2 bodyLambda;
   public static Function2 footerLambda;

   public final Function2 getIconLambda() {
      return iconLambda;
   }

   public final Function2 getBodyLambda() {
      return bodyLambda;
   }

   public final Function2 getFooterLambda() {
      return footerLambda;
   }

   static {
      ComposableSingletons instance = new ComposableSingletons();
      INSTANCE = instance;
      // The false argument creates the wrapper untracked, and each call uses its own fixed integer
      // key.
      iconLambda = ComposableLambdaKt.composableLambdaInstance(-402326394, false, IconComposable.INSTANCE);
      bodyLambda = ComposableLambdaKt.composableLambdaInstance(1708364965, false, SettingsComposable.INSTANCE);
      footerLambda = ComposableLambdaKt.composableLambdaInstance(-482983131, false, HostComposable.INSTANCE);
   }
}
