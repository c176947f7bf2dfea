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

final class ToolbarIconComposable implements Function2 {
   public static final ToolbarIconComposable INSTANCE = new ToolbarIconComposable();

   /**
    * Same drawing as SettingsComposable: a tinted 24dp settings icon with no content description.
    */
   public final void render(Composer composer, int changed) {
      // Skips only when (changed & 3) is 2 and the composer allows skipping.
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
