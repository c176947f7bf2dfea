/*
 * Draws AdManager's full banner group as a Function2 Compose body. HostComposable and
 * ToolbarHostComposable draw the same thing.
 */
package app.camera.compose;

import ads.BannerAdGroup;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;

import app.ads2.AdManager;

import app.ads2.BannerAdGroupKt;

import kotlin.Unit;

final class ScreenHostComposable implements Function2 {
   public static final ScreenHostComposable INSTANCE = new ScreenHostComposable();

   public final void render(Composer composer, int changed) {
      // Skips only when changed&3 is 2 and the composer is skipping. A call with changed=0 gives
      // 0&3=0, so it always draws.
      if ((changed & 3) != 2 || !composer.getSkipping()) {
         BannerAdGroupKt.BannerAdGroupView(AdManager.INSTANCE.getBannerAll(), composer, 0);
      } else {
         composer.skipToGroupEnd();
      }

   }

   @Override
   public Object invoke(Object composer, Object changed) {
      // Unboxes the Number into the int bit mask that render tests.
      this.render((Composer)composer, ((Number)changed).intValue());
      return Unit.INSTANCE;
   }
}
