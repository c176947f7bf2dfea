/*
 * Draws AdManager's full banner group and is the render step behind ToolbarComposables' second
 * lambda.
 */
package app.camera.compose;

import ads.BannerAdGroup;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;

import app.ads2.AdManager;

import app.ads2.BannerAdGroupKt;

import kotlin.Unit;

final class ToolbarHostComposable implements Function2 {
   public static final ToolbarHostComposable INSTANCE = new ToolbarHostComposable();

   public final void render(Composer composer, int changed) {
      // Redraws unless changed&3 equals 2 and the composer may skip. For example changed=6 gives
      // 6&3=2, which skips when skipping is allowed.
      if ((changed & 3) != 2 || !composer.getSkipping()) {
         BannerAdGroupKt.BannerAdGroupView(AdManager.INSTANCE.getBannerAll(), composer, 0);
      } else {
         composer.skipToGroupEnd();
      }

   }

   @Override
   public Object invoke(Object composer, Object changed) {
      // Returns Unit because Function2 requires an object result.
      this.render((Composer)composer, ((Number)changed).intValue());
      return Unit.INSTANCE;
   }
}
