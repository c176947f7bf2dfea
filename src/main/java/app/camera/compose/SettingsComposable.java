package app.camera.compose;

import androidx.compose.foundation.layout.q_2;

import androidx.compose.ui.Modifier;

import bo.Function2;

import e2.IconKt;

import h2.Composer;

import k4.Dp;

import nf.ResourceProvider;

import pn.Unit;

import u3.PainterResources_androidKt;

import app.navigation.directions.ResourceIdsG;

final class SettingsComposable implements Function2 {
   public static final SettingsComposable INSTANCE = new SettingsComposable();

   /**
    * Draws the settings icon at 24dp, tinted with ResourceProvider.getTint(), without a content
    * description.
    */
   public final void render(Composer composer, int changed) {
      // Redraws unless inputs are unchanged, (changed & 3) == 2, and the composer allows skipping.
      if ((changed & 3) != 2 || !composer.getSkipping()) {
         IconKt.a(PainterResources_androidKt.painterResource(ResourceIdsG.SETTINGS_ICON, composer, 0), null, q_2.q(Modifier.Companion, Dp.f((float)24)), ResourceProvider.getTint(), composer, 3504, 0);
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
