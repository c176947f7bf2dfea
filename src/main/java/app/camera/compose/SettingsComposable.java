/*
 * Draws the settings_icon drawable, tinted by ResourceProvider.getTint(), through
 * JavaIcons.icon24. It is exposed as a Function2 so that ComposableSingletons can wrap it as its
 * body lambda.
 */
package app.camera.compose;

import androidx.compose.foundation.layout.SizeKt;

import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function2;

import androidx.compose.material3.IconKt;

import androidx.compose.runtime.Composer;

import androidx.compose.ui.unit.Dp;

import theme.ResourceProvider;

import kotlin.Unit;

import androidx.compose.ui.res.PainterResources_androidKt;

import com.elrino.gpscamera.R;

final class SettingsComposable implements Function2 {
   public static final SettingsComposable INSTANCE = new SettingsComposable();

   public final void render(Composer composer, int changed) {
      // Skipping needs both changed&3 == 2 and composer.getSkipping(). So changed=2 with skipping
      // off still redraws and reads the tint again.
      if ((changed & 3) != 2 || !composer.getSkipping()) {
         JavaIcons.icon24(PainterResources_androidKt.painterResource(R.drawable.settings_icon, composer, 0), ResourceProvider.getTint(), composer, 0);
      } else {
         composer.skipToGroupEnd();
      }

   }

   @Override
   public Object invoke(Object composer, Object changed) {
      // The argument casts fail unless invoke receives a Composer and a Number.
      this.render((Composer)composer, ((Number)changed).intValue());
      return Unit.INSTANCE;
   }
}
