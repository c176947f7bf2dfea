package app.camera.compose;

import ads.BannerAdGroup;

import bo.Function2;

import h2.Composer;

import app.ads2.AdManager;

import app.ads2.BannerAdGroupKt;

import pn.Unit;

final class ScreenHostComposable implements Function2 {
   public static final ScreenHostComposable INSTANCE = new ScreenHostComposable();

   /**
    * Renders the banner group from AdManager.getBannerAll().
    */
   public final void render(Composer composer, int changed) {
      // Skips only when (changed & 3) is 2 and the composer allows skipping.
      if ((changed & 3) != 2 || !composer.getSkipping()) {
         BannerAdGroupKt.BannerAdGroup(AdManager.INSTANCE.getBannerAll(), composer, BannerAdGroup.MAX_GROUP_SIZE);
      } else {
         composer.skipToGroupEnd();
      }

   }

   @Override
   public Object invoke(Object composer, Object changed) {
      this.render((Composer)composer, ((Number)changed).intValue());
      return Unit.INSTANCE;
   }
}
