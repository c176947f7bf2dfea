/*
 * Persists the app's preferences in the shared "settings" DataStore and exposes them in two forms:
 * blocking getters and setters, and Flows. Each setter runs a DataStore edit inside runBlocking,
 * so the value is committed before the call returns. Each getter takes the first snapshot of the
 * data, and each Flow emits again whenever the data changes. A missing key falls back to a
 * default: true for sound, vibrate and compass; false for onboarded, note and the experimental
 * feature; and "" for strings. Language bypasses DataStore and goes through AppCompatDelegate's
 * application locales.
 */
package app.settings

import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import app.model.AppLanguage
import com.elrino.gpscamera.app.App
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking

/**
 * Top level, so the process has one DataStore for the file "settings" however many AppSettings are
 * created.
 */
private val Context.datastore by preferencesDataStore(name = "settings")

/**
 * Instances share one DataStore through the app context, so a value written by one instance is
 * seen by every other.
 */
class AppSettings(app: App) {
    private val dataStore = app.datastore

    companion object {
        private val permissionGranted = booleanPreferencesKey("permissionGranted")
        private val isUserRated = booleanPreferencesKey("isUserRated")
        private val onboarded = booleanPreferencesKey("onboarded")
        private val mapType = stringPreferencesKey("mapType")
        private val fileNameKey = stringPreferencesKey("fileNameKey")
        private val templates = stringPreferencesKey("templates")
        private val note = stringPreferencesKey("note")
        private val enableNote = booleanPreferencesKey("enableNote")
        private val isVibrateEnabled = booleanPreferencesKey("isVibrateEnabled")
        private val isSoundEnabled = booleanPreferencesKey("isSoundEnabled")
        private val isCompassEnabled = booleanPreferencesKey("isCompassEnabled")
        /**
         * The stored name carries a suffix that the property name lacks; changing the string would
         * leave any already stored value unread.
         */
        private val experimentalFeature = booleanPreferencesKey("experimentalFeature1")
        private val tipsShownKey = stringPreferencesKey("tipsShownKey")
    }

    fun setOnboarded(value: Boolean) {
        // runBlocking holds the calling thread until the edit is written, so a read made right
        // after this call sees the new value.
        runBlocking { dataStore.edit { it[onboarded] = value } }
    }

    fun getOnboarded(): Boolean {
        // With no key stored yet, as on a fresh install, this reports false.
        return runBlocking { dataStore.data.first()[onboarded] ?: false }
    }

    fun setSoundEnabled(value: Boolean) {
        runBlocking { dataStore.edit { it[isSoundEnabled] = value } }
    }

    fun setVibrateEnabled(value: Boolean) {
        runBlocking { dataStore.edit { it[isVibrateEnabled] = value } }
    }

    fun setCompassEnabled(value: Boolean) {
        runBlocking { dataStore.edit { it[isCompassEnabled] = value } }
    }

    fun setEnableNote(value: Boolean) {
        runBlocking { dataStore.edit { it[enableNote] = value } }
    }

    fun setFileName(value: String) {
        runBlocking { dataStore.edit { it[fileNameKey] = value } }
    }

    fun setExperimentalFeature(value: Boolean) {
        runBlocking { dataStore.edit { it[experimentalFeature] = value } }
    }

    // The default true must match isSoundEnabled, or the Flow and the getter would disagree before
    // the first write.
    fun soundEnabledFlow(): Flow<Boolean> = dataStore.data.map { it[isSoundEnabled] ?: true }

    fun vibrateEnabledFlow(): Flow<Boolean> = dataStore.data.map { it[isVibrateEnabled] ?: true }

    fun compassEnabledFlow(): Flow<Boolean> = dataStore.data.map { it[isCompassEnabled] ?: true }

    fun enableNoteFlow(): Flow<Boolean> = dataStore.data.map { it[enableNote] ?: false }

    // Unset yields "", the same as getFileName.
    fun fileNameFlow(): Flow<String> = dataStore.data.map { it[fileNameKey] ?: "" }

    fun setMapType(value: String) {
        runBlocking { dataStore.edit { it[mapType] = value } }
    }

    fun setNote(value: String) {
        runBlocking { dataStore.edit { it[note] = value } }
    }

    fun noteFlow(): Flow<String> = dataStore.data.map { it[note] ?: ""}

    fun setTemplates(value: String) {
        runBlocking { dataStore.edit { it[templates] = value } }
    }

    fun templatesFlow(): Flow<String> = dataStore.data.map { it[templates] ?: ""}

    fun setLanguage(value: AppLanguage) {
        // This is not written to DataStore; getLanguage reads it back from AppCompatDelegate.
        val locales = LocaleListCompat.forLanguageTags(value.code)
        AppCompatDelegate.setApplicationLocales(locales)
    }

    // Falls back to the system default locale when no app-specific locale is set
    fun getLanguage(): AppLanguage {
        val locales = AppCompatDelegate.getApplicationLocales()
        // With no app locale set, the list is empty and get(0) returns null, so the system default
        // list is used; the !! throws if that list is also empty.
        val locale = locales.get(0) ?: LocaleListCompat.getDefault().get(0)!!
        // Only the language part is kept, so a tag such as "pt-BR" is looked up as "pt".
        return AppLanguage.fromCode(locale.language)
    }

    fun isSoundEnabled(): Boolean {
        return runBlocking { dataStore.data.first()[isSoundEnabled] ?: true}
    }

    fun isVibrateEnabled(): Boolean {
        return runBlocking { dataStore.data.first()[isVibrateEnabled] ?: true}
    }

    fun isCompassEnabled(): Boolean {
        return runBlocking { dataStore.data.first()[isCompassEnabled] ?: true}
    }

    fun isExperimentalFeatureEnabled(): Boolean {
        // Unlike the sound, vibrate and compass getters, this one defaults to off.
        return runBlocking { dataStore.data.first()[experimentalFeature] ?: false}
    }

    fun getFileName(): String {
        return runBlocking { dataStore.data.first()[fileNameKey] ?: "" }
    }

    fun getMapType(): String {
        return runBlocking { dataStore.data.first()[mapType] ?: "" }
    }

    fun getTemplates(): String {
        return runBlocking { dataStore.data.first()[templates] ?: "" }
    }

    // Returns the raw underscore-joined string built by setTipShown, or "" if no tip has been
    // recorded.
    fun getTipsShown(): String {
        return runBlocking { dataStore.data.first()[tipsShownKey] ?: "" }
    }

    // Appends the value to the stored string rather than replacing it.
    fun setTipShown(value: String) {
        runBlocking {
            // Reads and writes inside one edit, so concurrent calls cannot lose an append. With
            // stored "a" and value "b" the result is "a_b"; the first write stores "b". A repeated
            // value is appended again.
            dataStore.edit { pref ->
                val current = pref[tipsShownKey]
                // Note: This is still logic inside runBlocking,
                // but at least it's done in one atomic transaction.
                pref[tipsShownKey] = if (current == null) value else "${current}_$value"
            }
        }
    }
}
