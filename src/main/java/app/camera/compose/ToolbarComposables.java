/*
 * Creates two Compose lambda wrappers at class load and serves them through getters on INSTANCE.
 * The first draws the tinted settings icon and the second draws the banner ad group.
 */
package app.camera.compose;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.internal.ComposableLambdaKt;

public final class ToolbarComposables {
   public static final ToolbarComposables INSTANCE;
   public static Function2 firstLambda;
   public static Function2 secondLambda;

   public final Function2 getFirstLambda() {
      return firstLambda;
   }

   public final Function2 getSecondLambda() {
      return secondLambda;
   }

   static {
      ToolbarComposables instance = new ToolbarComposables();
      INSTANCE = instance;
      // Both wrappers pass false as the tracked flag. Their integer keys differ from those used in
      // ComposableSingletons and ScreenComposables.
      firstLambda = ComposableLambdaKt.composableLambdaInstance(-1841252472, false, ToolbarIconComposable.INSTANCE);
      secondLambda = ComposableLambdaKt.composableLambdaInstance(-1409719461, false, ToolbarHostComposable.INSTANCE);
   }
}
