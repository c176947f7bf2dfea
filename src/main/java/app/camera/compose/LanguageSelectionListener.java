/*
 * A one-method callback that hands a SettingLanguageFragment to its implementer.
 */
package app.camera.compose;

import com.elrino.gpscamera.ui.screen.settings.SettingLanguageFragment;

public interface LanguageSelectionListener {
   void onLanguageSelected(SettingLanguageFragment fragment);
}
