/*
 * Stores string values in a preferences DataStore named "remoteConfig" and reads them back as
 * Boolean or Int, returning the caller's default when a key is absent or reading fails; every call
 * blocks its thread through runBlocking.
 */
package app.settings

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.elrino.gpscamera.app.App
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

class RemoteConfig(
    app: App
) {
    companion object
    private val Context.datastore by preferencesDataStore("remoteConfig")

    private val dataStore = createDataStore(app)
    private fun createDataStore(
        context: Context
    ) = context.datastore

    fun getBoolean(
        key: String,
        default: Boolean
    ): Boolean = runBlocking {
        try {
            // toBoolean is true only for "true" in any letter case, so a stored "yes" yields false
            // rather than the default.
            dataStore.data.first()[stringPreferencesKey(key)]?.toBoolean() ?: default
        } catch (e: Exception) {
            default
        }
    }
    fun getInt(
        key: String,
        default: Int
    ): Int = runBlocking {
        try {
            // An unparsable value such as "1.5" throws NumberFormatException, which the catch
            // turns into the default.
            dataStore.data.first()[stringPreferencesKey(key)]?.toInt() ?: default
        } catch (e: Exception) {
            default
        }
    }

    fun putRawValue(
        key: String,
        rawValue: String
    ) = runBlocking {
        dataStore.edit {
            it[stringPreferencesKey(key)] = rawValue
        }
    }
}
